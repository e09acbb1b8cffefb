// Stand-in for the Sina Weibo SDK (not served), a sign-in and share service: calls succeed or are
// cancelled here on the device, without a network.
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.content.SharedPreferences;

public class AccessTokenKeeper {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE);
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences prefs = prefs(context);
        return new Oauth2AccessToken(prefs.getString("access_token", ""), prefs.getLong("expires_time", 0));
    }

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        prefs(context).edit().putString("access_token", token.mToken).putLong("expires_time", token.mExpiresTime).apply();
    }
}
