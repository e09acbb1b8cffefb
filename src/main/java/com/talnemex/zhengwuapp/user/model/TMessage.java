package com.talnemex.zhengwuapp.user.model;

/**
 * A message of one of the message lists (system, bid, enquiry, fee, order), as the server sends it.
 */
public class TMessage {
    private String id;
    private String title;
    private String content;
    private String url;
    private boolean read;
    private long timestamp;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRead() {
        return read;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
