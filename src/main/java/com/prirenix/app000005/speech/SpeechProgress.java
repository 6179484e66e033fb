package com.prirenix.app000005.speech;

/**
 * Progress model which is used by {@link SpeechPlayer}
 */
public class SpeechProgress {
    /**
     * Chapter index, filled by the handler from the controller's chapterIndex.
     */
    public int index;
    // 段落在章节中的位移
    public int offset;
    // 该段落的长度
    public int length;
    // 标记是否是开始
    public boolean started = false;
    // 当前正在朗读的句子
    public SentenceSpan segment;
    // 当前章节状态
    public int state;

}
