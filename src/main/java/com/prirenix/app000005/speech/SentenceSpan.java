/*
 * Start is inclusive and end exclusive, matching their use with substring and in
 * findSentenceIndex.
 */
package com.prirenix.app000005.speech;

/**
 * 标记句子的开始和结尾位置
 */
public class SentenceSpan {
    public int start;
    public int end;
}
