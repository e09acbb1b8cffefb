/*
 * Works like the activity version, except the receiver is registered on the host activity from
 * onCreate to onDestroy. Updates are passed on only while the fragment's view exists.
 */
package com.talnemex.zhengwuapp.user.base.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.talnemex.zhengwuapp.user.common.UserCache;

/**
 * A tab or list that follows the logged-in user: while its view stands, each login, refresh or
 * logout that UserCache broadcasts reaches onUserInfoUpdated.
 */
public abstract class UserInfoBasedFragment extends BaseFragment {
    protected UserCache mUserCache;

    private final BroadcastReceiver mUserInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts still arrive between onDestroyView and onDestroy; they are dropped here,
            // so subclasses never get an update while the views are unbound.
            if (getView() != null) {
                onUserInfoUpdated(intent.getBooleanExtra(UserCache.UPDATE_SUCCESS, false),
                        intent.getIntExtra(UserCache.UPDATED_TYPE, 0));
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered on the activity, so getActivity() must not be null here; it
        // is not null once the fragment is attached, which comes before onCreate.
        getActivity().registerReceiver(mUserInfoReceiver, new IntentFilter(UserCache.USER_INFO_UPDATED_BROADCAST_ACTION));
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(mUserInfoReceiver);
        super.onDestroy();
    }

    public abstract void onUserInfoUpdated(boolean success, int type);
}
