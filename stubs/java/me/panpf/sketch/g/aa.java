// Stand-in for the Sketch image library (me.panpf.sketch): listener of a load (obfuscated name aa).
package me.panpf.sketch.g;

public interface aa {
    // Started
    void a();

    void a(ad loadResult);

    void a(d_2 cancelCause);

    void a(r errorCause);
}
