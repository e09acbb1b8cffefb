// Stand-in for the Baidu push SDK, a push service that can't be had here: starting it only
// remembers that it was started.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    private static String sApiKey;

    public static void startWork(Context context, int loginType, String apiKey) {
        sApiKey = apiKey;
    }

    public static boolean isStarted() {
        return sApiKey != null;
    }
}
