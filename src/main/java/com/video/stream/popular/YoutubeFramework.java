/*
 * Static holder for a single FrameworkInterface. init must run before either getter is called,
 * because mFrameworkInterface starts null and both getters would then throw NullPointerException.
 */
package com.video.stream.popular;

import com.video.stream.popular.api.FrameworkInterface;

import retrofit2.Retrofit;

public class YoutubeFramework {
    private static FrameworkInterface mFrameworkInterface;

    /**
     * A later call replaces the previously registered interface.
     */
    public static void init(FrameworkInterface frameworkInterface) {
        mFrameworkInterface = frameworkInterface;
    }

    public static Retrofit getRetrofitApiInstance() {
        return mFrameworkInterface.getRetrofitApiInstance();
    }

    public static String getAPIKeyYoutube() {
        return mFrameworkInterface.getKeyApiYoutube();
    }
}
