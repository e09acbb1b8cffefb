package com.talnemex.zhengwuapp.user.model;

/**
 * A brand of a goods catalog.
 */
public class TBrand {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
