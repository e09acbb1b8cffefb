package com.talnemex.zhengwuapp.user.model;

/** A QQ service group and the area it serves. */
public class QQBean {
    private String area_name;
    private String qq;

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }
}
