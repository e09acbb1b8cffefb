// Stand-in for the Baidu push SDK, a push service that can't be had here: starting it binds this
// device with ids of its own making, without a network, and no pushes arrive.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.Random;

public class PushManager {
    private static final Random RANDOM = new Random();

    /** Answers with a bind, delivered to the app's PushMessageReceiver declared for ACTION_RECEIVE. */
    public static void startWork(Context context, int loginType, String apiKey) {
        Intent bind = new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName());
        bind.putExtra("app_id", apiKey);
        bind.putExtra("user_id", String.valueOf(Math.abs(RANDOM.nextLong())));
        bind.putExtra("channel_id", String.valueOf(Math.abs(RANDOM.nextLong())));
        bind.putExtra("request_id", String.valueOf(System.currentTimeMillis()));
        context.sendBroadcast(bind);
    }
}
