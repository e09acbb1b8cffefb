// Stand-in for the Sina Weibo SDK (not served), a sign-in and share service: calls succeed or are
// cancelled here on the device, without a network.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public Bitmap thumb;

    public void setThumbImage(Bitmap bitmap) {
        thumb = bitmap;
    }
}
