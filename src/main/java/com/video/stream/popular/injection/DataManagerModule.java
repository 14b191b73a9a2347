/*
 * Supplies one VideoDataManager per VideoScope, built from a new YoutubeApi and the parent
 * component's RxBus.
 */
package com.video.stream.popular.injection;

import com.video.stream.popular.VideoDataManager;
import com.video.stream.popular.api.YoutubeApi;
import com.video.stream.popular.rxjava.RxBus;

import dagger.Module;
import dagger.Provides;

@Module
public class DataManagerModule {

    @Provides
    @VideoScope
    protected VideoDataManager provideVideoDataManager(RxBus rxBus) {
        return new VideoDataManager(new YoutubeApi(), rxBus);
    }
}
