/*
 * Holds one SharedPreferences handle in a static field. init opens the named file with the given
 * mode through the context, and getPreferences returns that handle, or null before init has run.
 */
package com.example.newbiechen.ireader.cheat;

import android.content.Context;
import android.content.SharedPreferences;

/** The SharedPreferences that the cheat settings are kept in. */
public class PreferenceStore {
    private static SharedPreferences preferences;

    public static void init(Context context, String name, int mode) {
        preferences = context.getSharedPreferences(name, mode);
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }
}
