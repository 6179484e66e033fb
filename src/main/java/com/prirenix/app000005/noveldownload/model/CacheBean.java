package com.prirenix.app000005.noveldownload.model;

/**
 * A cached chapter queued for UpdateCacheManager to fetch again.
 */
public class CacheBean {
    public String novelId = "";
    public int orderNum;
}
