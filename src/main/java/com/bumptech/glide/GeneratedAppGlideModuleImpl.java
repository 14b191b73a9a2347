/*
 * Wraps one VideoGlideModule, created when Glide constructs this class, and answers Glide's module
 * questions either from it or from fixed values.
 */
package com.bumptech.glide;

import com.video.stream.popular.utils.VideoGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Looked up by Glide by name: VideoGlideModule's settings, GlideRequests as request managers.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final VideoGlideModule appGlideModule;

    GeneratedAppGlideModuleImpl() {
        appGlideModule = new VideoGlideModule();
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no module class that Glide finds is excluded.
        return Collections.emptySet();
    }

    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        // A new, stateless factory is returned on each call.
        return new GeneratedRequestManagerFactory();
    }
}
