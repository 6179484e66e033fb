/*
 * Carries which rank list was loaded and how many entries it had.
 */
package com.prirenix.app000005.personalcenter.api;

/**
 * 排行榜加载后发出：哪个榜，有几条
 */
public class ShareRankCountEvent {
    public int rankType;
    public int count;
}
