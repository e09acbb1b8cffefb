package com.talnemex.zhengwuapp.user.model;

import java.io.Serializable;

/**
 * An org a new account may be related to; orgClassNo is the org's class ("5" supplier, "3"/"4"
 * purchaser).
 */
public class TOrg implements Serializable {
    private String orgId;
    private String orgName;
    private String orgClassNo;

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getOrgClassNo() {
        return orgClassNo;
    }
}
