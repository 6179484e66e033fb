package com.prirenix.app000005.reader.bean;

public class ReaderItem {

    public int startOffset;

    public int endOffset;

    public int sortOrder;

    /**
     * -1 is the starting value, and reset() restores it.
     */
    public int colorIndex = -1;

    public float lineSpacing;

    public float fontSize;

    public float paddingBottom;

    public float paddingTop;

    public boolean bold;

    public float alpha;

    public int lineCount;

    public String text = "";

    public String hint = "";

    public void reset() {
        startOffset = 0;
        endOffset = 0;
        sortOrder = 0;
        colorIndex = -1;
        lineSpacing = 0;
        fontSize = 0;
        paddingBottom = 0;
        paddingTop = 0;
        bold = false;
        alpha = 0;
        lineCount = 0;
        text = "";
        hint = "";
    }

    /**
     * Copies only the offsets, color index, line count, text and hint. Every other field keeps its
     * reset value, e.g. fontSize 0, alpha 0, bold false.
     */
    public void copyFrom(ReaderItem labelbean) {
        reset();
        this.startOffset = labelbean.startOffset;
        this.endOffset = labelbean.endOffset;
        this.colorIndex = labelbean.colorIndex;
        this.lineCount = labelbean.lineCount;
        this.text = labelbean.text;
        this.hint = labelbean.hint;
    }

}
