package com.video.stream.popular.utils;

import android.content.Context;

/**
 * Screen state too big for a Bundle; no screen saves any yet, so there is nothing to set up.
 */
public final class StateSaver {

    private StateSaver() {
    }

    public static void init(Context context) {
    }

    public static final class SavedState {
    }
}
