/*
 * One process-wide instance holds extracted stream infos; ExtractorHelper.getStreamInfo reads it
 * before extracting and stores each fresh result in it.
 */
package com.video.stream.popular.utils;

import android.util.LruCache;

import org.schabi.newpipe.extractor.stream.StreamInfo;

/**
 * Keeps the latest extracted stream infos, keyed by service id and link.
 */
public final class InfoCache {
    private static final InfoCache instance = new InfoCache();
    /**
     * Keys join service id and link with a colon, so one link under two services is cached twice;
     * past 60 entries the least recently used is evicted.
     */
    private final LruCache<String, StreamInfo> cache = new LruCache<>(60);

    private InfoCache() {
    }

    public static InfoCache getInstance() {
        return instance;
    }

    public StreamInfo get(int serviceId, String url) {
        return cache.get(serviceId + ":" + url);
    }

    public void put(int serviceId, String url, StreamInfo info) {
        cache.put(serviceId + ":" + url, info);
    }

    public void clearCache() {
        cache.evictAll();
    }
}
