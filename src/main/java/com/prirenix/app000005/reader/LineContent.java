package com.prirenix.app000005.reader;

/**
 * One laid-out line. Fields are public and mutable, and they are not checked against each other.
 */
public class LineContent {
    /**
     * 行文本
     */
    public String text;
    /**
     * 文本开始位置
     */
    public int offset;
    /**
     * 文本长度
     */
    public int length;
    public int pageIndex;
    public int lineIndex;
}
