/*
 * Writes info and error messages under the single tag XmSdk.
 */
package com.brireren.sdk.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {
    private static final String TAG = "XmSdk";

    public static void i(String msg) {
        // String.valueOf makes a null msg print as "null".
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
