// Stand-in for the Sketch image library (me.panpf.sketch): why a request failed (obfuscated name r).
package me.panpf.sketch.g;

public enum r {
    URI_INVALID,
    DOWNLOAD_FAIL,
    DECODE_FAIL
}
