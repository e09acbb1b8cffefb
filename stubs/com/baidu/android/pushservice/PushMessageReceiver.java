// Stand-in for the Baidu push SDK's receiver base class: hands the bind that PushManager answers
// with to onBind, the one callback the app overrides.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        onBind(context, 0, intent.getStringExtra("app_id"),
                intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"),
                intent.getStringExtra("request_id"));
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId,
                                String channelId, String requestId);
}
