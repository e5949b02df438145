/*
 * Puts one private preferences file behind static getters and setters for booleans, integers and
 * strings, and each call looks the file up again from the given Context. Setters write with apply,
 * which updates the in-memory copy at once and saves to disk in the background, so a get right
 * after a set sees the new value. The getters without a default pass false or 0 to the overloads.
 */
package com.norvefen.hamojha.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's one preferences file. A key that was never set reads as the default:
 * false, 0 or the given value.
 */
public class SharedPreferenceClass {

    private static final String PREF_NAME = "hamojha_preferences";

    private static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE keeps the file to this app. The framework hands back the same instance for
        // the same name, so all calls share one state.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        // Reading a key stored under a different type throws ClassCastException instead of
        // returning the default.
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setInteger(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getInteger(Context context, String key) {
        return getInteger(context, key, 0);
    }

    public static int getInteger(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static void setString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }
}
