/*
 * Writes debug and error messages to the Android log under the one fixed tag.
 */
package com.elvato.Utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogTrack {
    private static final String TAG = "LogTrack";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
