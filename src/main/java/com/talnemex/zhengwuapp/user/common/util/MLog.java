/*
 * Sends error messages to logcat under one fixed tag.
 */
package com.talnemex.zhengwuapp.user.common.util;

import android.util.Log;

/**
 * The app's log.
 */
public class MLog {
    private static final String TAG = "zhengwu";

    public static void e(String msg) {
        Log.e(TAG, "" + msg);
    }
}
