/*
 * Reads and writes boolean and int settings in the private file NAME through one shared instance.
 * Each call looks the file up again from AppUtils's application context, so AppUtils.init must run
 * before any of these methods.
 */
package com.example.newbiechen.ireader.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings, kept in SharedPreferences. */
public class PreferencesUtils {
    private static final String NAME = "ireader_pref";
    private static final PreferencesUtils instance = new PreferencesUtils();

    public static PreferencesUtils getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return AppUtils.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes the file to disk in the
        // background, so a get right after sees the new value.
        preferences().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }
}
