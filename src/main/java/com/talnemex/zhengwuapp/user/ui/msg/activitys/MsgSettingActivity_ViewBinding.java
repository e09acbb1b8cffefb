/*
 * Binds MsgSettingActivity's title and two click targets: back calls back(), and
 * topurchase_counsel_setting calls the method of the same name. unbind detaches both.
 */
package com.talnemex.zhengwuapp.user.ui.msg.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnemex.zhengwuapp.R;

/**
 * Binds the title and the back and purchase-counsel-setting clicks. unbind releases them.
 */
public class MsgSettingActivity_ViewBinding implements Unbinder {
    private MsgSettingActivity target;

    private View viewBack;

    private View viewSetting;

    @UiThread
    public MsgSettingActivity_ViewBinding(MsgSettingActivity target) {
        // The decor view is the search root, so both click targets can be anywhere in the window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MsgSettingActivity_ViewBinding(final MsgSettingActivity target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        // The single local variable is reused for both lookups; each view is also stored in its
        // own field, so unbind can reach it.
        View view;
        view = Utils.findRequiredView(source, R.id.back, "method 'back'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        // Throws, naming the method, if the layout has no topurchase_counsel_setting view.
        view = Utils.findRequiredView(source, R.id.topurchase_counsel_setting, "method 'topurchase_counsel_setting'");
        viewSetting = view;
        // Debounced like back, so rapid taps call topurchase_counsel_setting only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.topurchase_counsel_setting();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgSettingActivity target = this.target;
        // A second unbind throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;

        // Both listeners are removed so neither view still refers to the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSetting.setOnClickListener(null);
        viewSetting = null;
    }
}
