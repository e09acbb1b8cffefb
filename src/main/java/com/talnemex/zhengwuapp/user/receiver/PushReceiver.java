package com.talnemex.zhengwuapp.user.receiver;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.talnemex.zhengwuapp.user.common.UserCache;
import com.talnemex.zhengwuapp.user.ui.home.fragments.MyFragment;

/**
 * Baidu push's receiver: keeps the bind result in UserCache.push_msg and tells the my tab's push
 * label (MyFragment.BAIDUPUSH).
 */
public class PushReceiver extends PushMessageReceiver {

    @Override
    public void onBind(Context context, int errorCode, String appid, String userId,
                       String channelId, String requestId) {
        UserCache.push_msg = "errorCode=" + errorCode + " channelId=" + channelId + " userId=" + userId;
        context.sendBroadcast(new Intent(MyFragment.BAIDUPUSH));
    }
}
