/*
 * Reads and writes a few flags, a stored number and an account name in the default shared
 * preferences, fetched anew on each call. Each getter supplies its own default when the key is
 * absent. Each setter uses apply(), so the change is in memory at once and reaches disk in the
 * background; a read straight after a set already sees the new value.
 */
package com.video.stream.popular.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;

/**
 * The app's settings in the default shared preferences.
 */
public final class PrefsUtils {

    /**
     * These strings are the stored key names: renaming one leaves values saved under the old name
     * unread.
     */
    private static final String KEY_SHOW_ADS = "show_ads";
    private static final String KEY_SHOW_PLAY = "show_play";
    private static final String KEY_VERSION = "version";
    private static final String KEY_PRO = "is_pro";
    private static final String KEY_ACCOUNT_NAME = "account_name";

    private PrefsUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isShowAds(Context context) {
        // Ads count as on until something stores false.
        return prefs(context).getBoolean(KEY_SHOW_ADS, true);
    }

    public static void setShowAds(Context context, boolean showAds) {
        prefs(context).edit().putBoolean(KEY_SHOW_ADS, showAds).apply();
    }

    public static void setShowPlay(Context context, boolean showPlay) {
        prefs(context).edit().putBoolean(KEY_SHOW_PLAY, showPlay).apply();
    }

    public static long getVersion(Context context) {
        // 0 when no version has been stored yet.
        return prefs(context).getLong(KEY_VERSION, 0);
    }

    public static void setVersion(Context context, long version) {
        prefs(context).edit().putLong(KEY_VERSION, version).apply();
    }

    public static boolean isPro(Context context) {
        return prefs(context).getBoolean(KEY_PRO, false);
    }

    public static void setPro(Context context, boolean pro) {
        prefs(context).edit().putBoolean(KEY_PRO, pro).apply();
    }

    @Nullable
    public static String getAccountName(Context context) {
        // null when no account name has been stored.
        return prefs(context).getString(KEY_ACCOUNT_NAME, null);
    }

    public static void setAccountName(Context context, @Nullable String name) {
        // Storing null removes the key, so a later getAccountName returns null again.
        prefs(context).edit().putString(KEY_ACCOUNT_NAME, name).apply();
    }
}
