/*
 * Extends Glide's RequestOptions so that every option method listed here calls the parent version
 * and casts the result to GlideOptions. As a result, a chain such as new
 * GlideOptions().centerCrop().placeholder(id) keeps the GlideOptions type. GlideRequest and
 * GlideRequests turn plain RequestOptions into this type with new GlideOptions().apply(options).
 * After that, GlideRequest can call these typed methods directly on the options it holds. Each
 * cast assumes the parent method returns this object or a copy with the same runtime class.
 */
package com.video.stream.popular.utils;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestOptions whose chained methods keep returning GlideOptions.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    @Override
    public final GlideOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public final GlideOptions useAnimationPool(boolean flag) {
        return (GlideOptions) super.useAnimationPool(flag);
    }

    @Override
    public final GlideOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public final GlideOptions priority(Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    @Override
    public final GlideOptions placeholder(int res) {
        return (GlideOptions) super.placeholder(res);
    }

    @Override
    public final GlideOptions error(int res) {
        return (GlideOptions) super.error(res);
    }

    @Override
    public final GlideOptions skipMemoryCache(boolean skip) {
        return (GlideOptions) super.skipMemoryCache(skip);
    }

    @Override
    public final GlideOptions override(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    /**
     * In Glide this is the square form: override(300) acts like override(300, 300).
     */
    @Override
    public final GlideOptions override(int size) {
        return (GlideOptions) super.override(size);
    }

    @Override
    public final GlideOptions signature(Key key) {
        return (GlideOptions) super.signature(key);
    }

    /**
     * The cast holds only if the parent's copy keeps this object's runtime class; otherwise it
     * throws ClassCastException.
     */
    @Override
    public final GlideOptions clone() {
        return (GlideOptions) super.clone();
    }

    /**
     * The type parameter ties the value's type to the option, so a mismatched pair is rejected at
     * compile time.
     */
    @Override
    public final <T> GlideOptions set(Option<T> option, T value) {
        return (GlideOptions) super.set(option, value);
    }

    @Override
    public final GlideOptions decode(Class<?> clazz) {
        return (GlideOptions) super.decode(clazz);
    }

    @Override
    public final GlideOptions downsample(DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    @Override
    public final GlideOptions optionalCenterCrop() {
        return (GlideOptions) super.optionalCenterCrop();
    }

    @Override
    public final GlideOptions centerCrop() {
        return (GlideOptions) super.centerCrop();
    }

    @Override
    public final GlideOptions optionalFitCenter() {
        return (GlideOptions) super.optionalFitCenter();
    }

    @Override
    public final GlideOptions optionalCenterInside() {
        return (GlideOptions) super.optionalCenterInside();
    }

    @Override
    public final GlideOptions transform(Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    /**
     * Merges the given options into this one. This is the step GlideRequest and GlideRequests use
     * to convert plain RequestOptions into GlideOptions.
     */
    @Override
    public final GlideOptions apply(RequestOptions options) {
        return (GlideOptions) super.apply(options);
    }

    /**
     * In Glide, options that are locked reject further changes unless autoClone is set first.
     */
    @Override
    public final GlideOptions lock() {
        return (GlideOptions) super.lock();
    }

    /**
     * With autoClone set, later changes to locked options are made on a copy, so the original
     * stays unchanged.
     */
    @Override
    public final GlideOptions autoClone() {
        return (GlideOptions) super.autoClone();
    }
}
