package com.video.stream.popular.utils;

import android.view.View;

import com.bumptech.glide.Glide;

/**
 * Entry point for Glide requests that return the app's typed request classes.
 */
public final class GlideApp {
    /**
     * Returns the request manager for the given view as {@link GlideRequests}.
     */
    public static GlideRequests with(View view) {
        // Throws ClassCastException unless Glide is set up to create GlideRequests managers.
        return (GlideRequests) Glide.with(view);
    }
}
