/*
 * Sends debug and error text to the Android log under one fixed tag, which getTag also returns.
 */
package com.obvonia.ssbd.common.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "[SDK:v3.3]";

    public static void d(String s) {
        Log.d(TAG, s);
    }

    public static String getTag() {
        return TAG;
    }

    public static void e(String errorMessage) {
        Log.e(TAG, errorMessage);
    }
}
