/*
 * Counts the app's started activities and calls listeners only when that count goes from 0 to 1 or
 * from 1 to 0. Switching between two of the app's activities therefore fires nothing, since the
 * next one starts before the last one stops.
 */
package com.video.stream.popular.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when the first activity starts (foreground) and the last one stops
 * (background). Registered as the application's activity lifecycle callbacks.
 */
public final class ApplicationLifeCycle implements Application.ActivityLifecycleCallbacks {

    public interface LifeCycleListener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static ApplicationLifeCycle instance;

    /**
     * Copy-on-write, so a listener can be added while callbacks iterate without a
     * ConcurrentModificationException.
     */
    private final List<LifeCycleListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Activities started but not yet stopped. Going from 0 to 1 fires onBecameForeground and from
     * 1 to 0 fires onBecameBackground, while 1 to 2 and 2 to 1 fire nothing.
     */
    private int started;

    private ApplicationLifeCycle() {
    }

    /**
     * synchronized makes concurrent first calls create just one instance.
     */
    public static synchronized ApplicationLifeCycle getInstance() {
        if (instance == null) {
            instance = new ApplicationLifeCycle();
        }
        return instance;
    }

    public void addListener(LifeCycleListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old count, so only the start that leaves zero reports
        // foreground.
        if (started++ == 0) {
            for (LifeCycleListener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--started == 0) {
            for (LifeCycleListener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
