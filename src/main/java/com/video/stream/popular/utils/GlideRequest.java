/*
 * Extends Glide's RequestBuilder so that chained calls keep returning GlideRequest. It also adds
 * placeholder, error, override and centerCrop methods that write into the builder's requestOptions
 * field. Each added method works in two cases. If the current options are already GlideOptions, it
 * calls the typed method on them. Otherwise it first copies them into a new GlideOptions. For
 * example, placeholder(id) on a builder that holds plain RequestOptions takes the copying branch
 * and stores GlideOptions. A following error(id) then takes the direct branch. The overridden
 * RequestBuilder methods only cast the parent's result.
 */
package com.video.stream.popular.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestBuilder whose chained methods keep returning GlideRequest and whose options
 * are kept as GlideOptions.
 */

public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType>
        implements Cloneable {

    /**
     * Package-private, so instances come from GlideRequests.as, which passes its Glide, itself as
     * the manager, and its context.
     */
    GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass,
                 Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Exposes the GlideOptions methods to avoid lossing the type of objects returned by these methods.
     */
    public GlideRequest<TranscodeType> placeholder(int res) {
        // The result is assigned back to requestOptions, so the builder keeps the returned options
        // even when the call hands back a different object.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).placeholder(res);
        } else {
            // Apply copies the existing settings into the new GlideOptions before the placeholder
            // is added, so nothing set earlier is lost.
            requestOptions = new GlideOptions().apply(requestOptions)
                    .placeholder(res);
        }
        return this;
    }

    public GlideRequest<TranscodeType> error(int res) {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).error(res);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).error(res);
        }
        return this;
    }

    public GlideRequest<TranscodeType> override(int size) {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).override(size);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).override(size);
        }
        return this;
    }


    public GlideRequest<TranscodeType> centerCrop() {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).centerCrop();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).centerCrop();
        }
        return this;
    }

    /**
     * Overrides the RequestBuilder methods used by the app,
     * so that the chain of method calls stays GlideRequest.
     */
    @Override
    public GlideRequest<TranscodeType> apply(RequestOptions options) {
        // Each cast below relies on the parent method returning this builder or a copy of it; any
        // other result would throw ClassCastException.
        return (GlideRequest<TranscodeType>) super.apply(options);
    }

    @Override
    public GlideRequest<TranscodeType> listener(RequestListener<TranscodeType> listener) {
        return (GlideRequest<TranscodeType>) super.listener(listener);
    }

    @Override
    public GlideRequest<TranscodeType> load(Object model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @Override
    public GlideRequest<TranscodeType> load(String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @Override
    public GlideRequest<TranscodeType> load(Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    @Override
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>) super.clone();
    }
}
