/*
 * Builds ExoPlayer data sources that read media through a disk cache in an "exoplayer" folder
 * under the external cache directory. The first instance creates a static SimpleCache, and every
 * later instance shares it. Each createDataSource call wraps a fresh upstream source in a
 * CacheDataSource that serves cached ranges from disk and writes new data back.
 */
package com.video.stream.popular.player.helper;

import android.content.Context;
import android.util.Log;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

public class CacheFactory implements DataSource.Factory {
    /**
     * Shared by every instance and created only once, so its size limit comes from whichever
     * constructor call runs first.
     */
    private static SimpleCache cache;
    private final long maxFileSize;
    private final DefaultDataSourceFactory dataSourceFactory;
    private final File cacheDir;

    public CacheFactory(final Context context) {
        this(context, PlayerHelper.getPreferredCacheSize(context), PlayerHelper.getPreferredFileSize(context));
    }

    CacheFactory(final Context context, final long maxCacheSize, final long maxFileSize) {
        this.maxFileSize = maxFileSize;
        final String userAgent = "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:43.0) Gecko/20100101 Firefox/43.0";
        final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

        dataSourceFactory = new DefaultDataSourceFactory(
                context,
                userAgent,
                bandwidthMeter);
        cacheDir = new File(context.getExternalCacheDir(), "exoplayer");
        if (!cacheDir.exists()) cacheDir.mkdir();

        if (cache == null) {
            // Evicts the least recently used cached content once the total passes maxCacheSize
            // bytes.
            final LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(maxCacheSize);
            cache = new SimpleCache(cacheDir, evictor);
        }
    }

    @Override
    public DataSource createDataSource() {
        Log.d("CacheFactory", "initExoPlayerCache: cacheDir = " + cacheDir.getAbsolutePath());
        final DefaultDataSource dataSource = dataSourceFactory.createDataSource();
        final FileDataSource fileDataSource = new FileDataSource();
        // Splits written data into cache files of at most maxFileSize bytes each.
        final CacheDataSink dataSink = new CacheDataSink(cache, maxFileSize);
        // With block-on-cache, reads wait for a locked cache range. With ignore-on-error, a cache
        // error sends the rest of the read upstream.
        return new CacheDataSource(
                cache,
                dataSource,
                fileDataSource,
                dataSink,
                CacheDataSource.FLAG_BLOCK_ON_CACHE | CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
                null
        );
    }
}
