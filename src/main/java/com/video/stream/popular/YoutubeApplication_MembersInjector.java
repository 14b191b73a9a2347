/*
 * Static helpers that assign an injected Retrofit provider and an RxBus directly into
 * YoutubeApplication's package-visible fields.
 */
package com.video.stream.popular;

import com.video.stream.popular.rxjava.RxBus;

import dagger.Lazy;

import retrofit2.Retrofit;

public final class YoutubeApplication_MembersInjector {

    public static void injectRetrofitApi(YoutubeApplication instance, Lazy<Retrofit> retrofitProvider) {
        instance.retrofitApi = retrofitProvider;
    }

    public static void injectRxBus(YoutubeApplication instance, RxBus rxBus) {
        instance.rxBus = rxBus;
    }
}
