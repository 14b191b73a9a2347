package com.bumptech.glide;

import android.content.Context;

import com.video.stream.popular.utils.VideoGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The module Glide looks up by name: it hands Glide the app's {@link VideoGlideModule} and a
 * request manager factory making the app's GlideRequests.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final VideoGlideModule appGlideModule;

    GeneratedAppGlideModuleImpl() {
        appGlideModule = new VideoGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
