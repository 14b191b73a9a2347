package com.video.stream.popular.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestManager that hands out GlideRequest instances instead of plain RequestBuilders,
 * so GlideRequest methods such as placeholder are available.
 */

public class GlideRequests extends RequestManager {

    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestManagerTreeNode,
                  Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    /**
     * Using RequestBuilder will make us lose GlideRequest methods,
     * so asDrawable(), asBitmap() and as() are overridden to return
     * GlideRequest.
     */
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        // The casts hold because RequestManager creates its builders through as(), which this
        // class overrides to return GlideRequest.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @Override
    public GlideRequest<Drawable> load(Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    /**
     * Default request options are always stored as GlideOptions.
     */
    @Override
    protected void setRequestOptions(RequestOptions toSet) {
        // Keeping defaults as GlideOptions lets GlideRequest edit them without the copying branch.
        // A GlideOptions argument is stored as given.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }

    @Override
    public <ResourceType> GlideRequest<ResourceType> as(
            Class<ResourceType> resourceClass) {
        // Each call builds a new builder bound to this manager and its context.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }
}
