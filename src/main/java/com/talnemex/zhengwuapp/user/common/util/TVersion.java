package com.talnemex.zhengwuapp.user.common.util;

/** The newest version of the app the server knows: its number (e.g. "v1.2"), notes and download page. */
public class TVersion {
    private String vernum;
    private String content;
    private String url;

    public String getVernum() {
        return vernum;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
