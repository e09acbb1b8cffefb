package com.talnemex.zhengwuapp.user.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread, at once or after a delay.
 */
public class ThreadUtil {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void runInUIThread(Runnable task) {
        sHandler.post(task);
    }

    public static void runInUIThread(Runnable task, long delayMs) {
        sHandler.postDelayed(task, delayMs);
    }
}
