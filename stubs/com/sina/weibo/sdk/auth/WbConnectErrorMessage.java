// Stand-in for the Sina Weibo SDK (not served), a sign-in and share service: calls succeed or are
// cancelled here on the device, without a network.
// It never fails, so nothing makes one of these; the listener's signature names it.
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
    private String errorMessage;
    private String errorCode;

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
