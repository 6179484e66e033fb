/*
 * Reusable record for a span of reader text: character offsets, chapter order, paragraph and page
 * index, on-screen coordinates, line height, text and link. reset puts every field back to its
 * initial value, with paragraphIndex -1 and empty strings rather than null, so an instance can be
 * recycled. copyFrom starts from reset, so nothing from the item's previous use survives a copy.
 */
package com.prirenix.app000005.reader.bean;

public class ReaderItem {

    public int startIndex;

    public int endIndex;

    public int chapterOrder;

    public int paragraphIndex = -1;

    public float lineHeight;

    public float startX;

    public float startY;

    public float endX;

    public boolean crossesPage;

    public float endY;

    public int pageIndex;

    public String text = "";

    public String link = "";

    public void reset() {
        startIndex = 0;
        endIndex = 0;
        chapterOrder = 0;
        paragraphIndex = -1;
        lineHeight = 0;
        startX = 0;
        startY = 0;
        endX = 0;
        crossesPage = false;
        endY = 0;
        pageIndex = 0;
        text = "";
        link = "";
    }

    /**
     * Copies only the offsets, paragraph index, page index, text and link. Every other field keeps
     * its reset value, e.g. startX 0, endY 0, crossesPage false.
     */
    public void copyFrom(ReaderItem labelbean) {
        reset();
        this.startIndex = labelbean.startIndex;
        this.endIndex = labelbean.endIndex;
        this.paragraphIndex = labelbean.paragraphIndex;
        this.pageIndex = labelbean.pageIndex;
        this.text = labelbean.text;
        this.link = labelbean.link;
    }

}
