/*
 * Mutable record of one laid-out line: its text, start and end positions, chapter and paragraph.
 */
package com.prirenix.app000005.reader;

public class LineContent {
    /**
     * 行文本
     */
    public String text;
    /**
     * 文本开始位置
     */
    public int startIndex;
    /**
     * 文本结束位置
     */
    public int endIndex;
    public int chapterOrder;
    public int paragraphIndex;
}
