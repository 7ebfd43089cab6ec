package com.jb.freevideocall.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small flags and values kept in their own preferences file.
 */
public class AdPrefs {

    private static final String PREFS = "ad_prefs";

    /**
     * True while no search may start a call (SearchActivity writes false on create, true on back).
     */
    public static final String SEARCH_BLOCKED = "search_blocked";
    public static final String SESSION_FLAG = "session_flag";
    public static final String DEVICE_ID = "device_id";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defaultValue, Context context) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void saveBoolean(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void saveString(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

}
