package com.video.stream.popular.utils;

import android.content.Context;

import java.io.File;

/**
 * Keeps screen state too big for a Bundle in files of the app's cache.
 */
public final class StateSaver {

    private static File cacheDir;

    private StateSaver() {
    }

    public static void init(Context context) {
        cacheDir = new File(context.getCacheDir(), "state_cache");
    }

    /**
     * Where one screen's state was written.
     */
    public static final class SavedState {
        private final File file;

        public SavedState(String prefix) {
            file = new File(cacheDir, prefix);
        }

        public File getFile() {
            return file;
        }
    }
}
