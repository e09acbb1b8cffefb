// Stand-in for the Sina Weibo SDK (not served), a sign-in and share service: calls succeed or are
// cancelled here on the device, without a network.
// Authorizing asks the user in a dialog; agreeing gives a token valid for a day.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;

import java.util.UUID;

public class SsoHandler {
    private final Activity mActivity;

    public SsoHandler(Activity activity) {
        mActivity = activity;
    }

    public void authorize(WbAuthListener listener) {
        new AlertDialog.Builder(mActivity)
                .setMessage("授权微博账号？")
                .setPositiveButton("授权", (dialog, which) -> listener.onSuccess(
                        new Oauth2AccessToken(UUID.randomUUID().toString(), System.currentTimeMillis() + 86400000L)))
                .setNegativeButton("取消", (dialog, which) -> listener.cancel())
                .setOnCancelListener(dialog -> listener.cancel())
                .show();
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
