package com.video.stream.popular.player.helper;

import android.content.Context;

public final class PlayerHelper {

    private PlayerHelper() {}

    /** Bytes the media cache may hold before the least recently used spans are evicted. */
    public static long getPreferredCacheSize(final Context context) {
        return 64 * 1024 * 1024L;
    }

    /** Bytes of one cache file. */
    public static long getPreferredFileSize(final Context context) {
        return 512 * 1024L;
    }
}
