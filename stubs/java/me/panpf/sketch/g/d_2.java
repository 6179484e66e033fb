// Stand-in for the Sketch image library (me.panpf.sketch): why a request was canceled (obfuscated name d).
package me.panpf.sketch.g;

// This stand-in never cancels a request, so no cause is ever given
public enum d_2 {
}
