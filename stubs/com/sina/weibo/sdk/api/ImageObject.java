// Stand-in for the Sina Weibo SDK (not served), a sign-in and share service: calls succeed or are
// cancelled here on the device, without a network.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public Bitmap image;

    public void setImageObject(Bitmap bitmap) {
        image = bitmap;
    }
}
