// Stand-in for the Sketch image library (me.panpf.sketch): result of a download (obfuscated name q).
package me.panpf.sketch.g;

public class q {
}
