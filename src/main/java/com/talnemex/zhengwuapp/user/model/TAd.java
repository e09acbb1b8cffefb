package com.talnemex.zhengwuapp.user.model;

/**
 * An ad of a banner: its picture and the page it opens.
 */
public class TAd {
    private String id;
    private Integer no;
    private String img;
    private String url;

    public String getId() {
        return id;
    }

    public Integer getNo() {
        return no;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
