/*
 * Static helpers that read and write strings in one private SharedPreferences file shared by all
 * SDK code; each call looks the file up again from the given Context.
 */
package com.cw.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the SDK's "CoolWin" preferences.
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "CoolWin";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getParam(Context context, String key, String defaultValue) {
        // Returns defaultValue when the key was never set.
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void setParam(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // already sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }
}
