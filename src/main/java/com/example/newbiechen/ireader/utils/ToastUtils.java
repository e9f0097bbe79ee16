/*
 * Shows a message as a short toast on the application context that AppUtils keeps, so
 * AppUtils.init must run first.
 */
package com.example.newbiechen.ireader.utils;

import android.widget.Toast;

public class ToastUtils {
    public static void show(String msg) {
        Toast.makeText(AppUtils.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
