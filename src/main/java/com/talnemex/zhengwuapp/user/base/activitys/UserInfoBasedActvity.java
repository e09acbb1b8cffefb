/*
 * Passes UserCache's broadcasts about the user to subclasses. The receiver is registered in
 * onCreate and unregistered in onDestroy, so onUserInfoUpdated runs only between those two calls.
 */
package com.talnemex.zhengwuapp.user.base.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.talnemex.zhengwuapp.user.common.UserCache;

/**
 * A screen that follows the logged-in user: each login, refresh or logout that UserCache
 * broadcasts reaches onUserInfoUpdated.
 */
public abstract class UserInfoBasedActvity extends BaseActivity {
    protected UserCache mUserCache;

    private final BroadcastReceiver mUserInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as false and 0, so a broadcast without extras reaches
            // subclasses as an unsuccessful update of type 0.
            onUserInfoUpdated(intent.getBooleanExtra(UserCache.UPDATE_SUCCESS, false),
                    intent.getIntExtra(UserCache.UPDATED_TYPE, 0));
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(mUserInfoReceiver, new IntentFilter(UserCache.USER_INFO_UPDATED_BROADCAST_ACTION));
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes first, so the receiver is gone before the base class unbinds the
        // views and cancels the request.
        unregisterReceiver(mUserInfoReceiver);
        super.onDestroy();
    }

    public abstract void onUserInfoUpdated(boolean success, int type);
}
