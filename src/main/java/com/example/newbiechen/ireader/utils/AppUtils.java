package com.example.newbiechen.ireader.utils;

import android.content.Context;

/** Keeps the application context for the other utils. */
public class AppUtils {
    private static Context context;

    public static void init(Context context) {
        // The application context is kept rather than the one passed, so no activity is held by
        // this static field.
        AppUtils.context = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return context;
    }
}
