package com.talnemex.zhengwuapp.user.views;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

/**
 * Shows a message from the server with one button that closes it.
 */
public class MsgDialog {
    private final AlertDialog.Builder mBuilder;

    public MsgDialog(Activity activity) {
        mBuilder = new AlertDialog.Builder(activity).setPositiveButton("确定", null);
    }

    public void setMsg(String msg) {
        mBuilder.setMessage(msg);
    }

    public void show() {
        mBuilder.show();
    }
}
