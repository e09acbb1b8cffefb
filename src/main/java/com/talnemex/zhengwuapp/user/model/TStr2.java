package com.talnemex.zhengwuapp.user.model;

/**
 * A filter option: the label shown and the code sent.
 */
public class TStr2 {
    private String str;
    private String strCode;

    public TStr2(String str, String strCode) {
        this.str = str;
        this.strCode = strCode;
    }

    public String getStr() {
        return str;
    }

    public String getStrCode() {
        return strCode;
    }
}
