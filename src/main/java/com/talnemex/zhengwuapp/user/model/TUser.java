package com.talnemex.zhengwuapp.user.model;

import java.io.Serializable;

/**
 * The logged-in user as the server describes it. org_class_no holds the org's classes
 * ("5" supplier, "3"/"4" purchaser); admin_area_id is the numeric id of the user's area.
 */
public class TUser implements Serializable {
    private String real_name;
    private String org_name;
    private String avatar = "";
    private String admin_area_id;
    private String org_class_no;
    private String phone;
    private String bind_phone;
    private String address;

    public String getReal_name() {
        return real_name;
    }

    public String getOrg_name() {
        return org_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAdmin_area_id() {
        return admin_area_id;
    }

    public String getOrg_class_no() {
        return org_class_no;
    }

    public String getPhone() {
        return phone;
    }

    public String getBind_phone() {
        return bind_phone;
    }

    public void setBind_phone(String bind_phone) {
        this.bind_phone = bind_phone;
    }

    public String getAddress() {
        return address;
    }
}
