// Stand-in for the Sina Weibo SDK (not served), a sign-in and share service: calls succeed or are
// cancelled here on the device, without a network.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public WebpageObject mediaObject;
    public ImageObject imageObject;
}
