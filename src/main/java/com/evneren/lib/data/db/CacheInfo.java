package com.evneren.lib.data.db;

/**
 * One stored API answer: the response JSON and when it was stored (epoch millis).
 */
public class CacheInfo {
    public final String key;
    public final String json;
    public final long createTime;

    public CacheInfo(String key, String json, long createTime) {
        this.key = key;
        this.json = json;
        this.createTime = createTime;
    }
}
