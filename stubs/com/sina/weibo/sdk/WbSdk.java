// Stand-in for the Sina Weibo SDK (not served), a sign-in and share service: calls succeed or are
// cancelled here on the device, without a network.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    public static void install(Context context, AuthInfo authInfo) {
    }
}
