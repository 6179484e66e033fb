// Stand-in for the Sketch image library (me.panpf.sketch): listener of a download (obfuscated name m).
package me.panpf.sketch.g;

public interface m {
    // Started
    void a();

    void a(q downloadResult);

    void a(d_2 cancelCause);

    void a(r errorCause);
}
