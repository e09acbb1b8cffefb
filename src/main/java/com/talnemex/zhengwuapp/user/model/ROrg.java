package com.talnemex.zhengwuapp.user.model;

/**
 * An org the user may log in for.
 */
public class ROrg {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
