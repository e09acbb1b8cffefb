package com.talnemex.zhengwuapp.user.model;

/**
 * A market area that notices can be filtered by.
 */
public class TArea {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
