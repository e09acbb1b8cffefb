package com.talnemex.zhengwuapp.user.model;

import java.io.Serializable;

/**
 * A response file of a quote. http marks a file already on the server (kept by the app only).
 */
public class TAttachment implements Serializable {
    private String attachName;
    private String filePath;
    private boolean http;

    public String getAttachName() {
        return attachName;
    }

    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isHttp() {
        return http;
    }

    public void setHttp(boolean http) {
        this.http = http;
    }
}
