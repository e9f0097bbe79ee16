package com.example.newbiechen.ireader.cheat;

import java.util.Collections;
import java.util.Map;

/** Reads the cheat settings from PreferenceStore; the app names no cheat, so none is turned on. */
public class CheatManager {
    private static Map<String, ?> settings = Collections.emptyMap();

    public static void init() {
        // PreferenceStore.init must run first: until then getPreferences() gives null and getAll()
        // throws.
        settings = PreferenceStore.getPreferences().getAll();
    }
}
