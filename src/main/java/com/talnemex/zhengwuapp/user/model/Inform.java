package com.talnemex.zhengwuapp.user.model;

/** A policy notice: its title, its page and when it was issued (millis). */
public class Inform {
    private String title;
    private String url;
    private Long iat;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public Long getIat() {
        return iat;
    }
}
