/*
 * Connects the activity's annotated fields and its back handler to the views of the inflated
 * layout. The constructor looks up each required view by id, stores it in the matching activity
 * field and attaches a debounced click listener to the back view that calls back(). unbind
 * reverses this: it clears those fields and detaches the listener, and it can run only once.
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
import com.talnemex.zhengwuapp.user.views.flow.FlowTagLayout;
import com.zcw.togglebutton.ToggleButton;

public class PurchaseCounselSettingActivity_ViewBinding implements Unbinder {
    private PurchaseCounselSettingActivity target;

    /**
     * Keeps the back view so unbind can remove its click listener.
     */
    private View view2131230776;

    @UiThread
    public PurchaseCounselSettingActivity_ViewBinding(PurchaseCounselSettingActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PurchaseCounselSettingActivity_ViewBinding(final PurchaseCounselSettingActivity target, View source) {
        this.target = target;

        // A missing view, or one of the wrong type, fails at once with an error that names the
        // field.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mTagLayout = Utils.findRequiredViewAsType(source, R.id.tags, "field 'mTagLayout'", FlowTagLayout.class);
        target.mToggleButton1 = Utils.findRequiredViewAsType(source, R.id.togglebtn1, "field 'mToggleButton1'", ToggleButton.class);
        target.mToggleButton2 = Utils.findRequiredViewAsType(source, R.id.togglebtn2, "field 'mToggleButton2'", ToggleButton.class);
        target.mToggleButton3 = Utils.findRequiredViewAsType(source, R.id.togglebtn3, "field 'mToggleButton3'", ToggleButton.class);
        target.mToggleButton4 = Utils.findRequiredViewAsType(source, R.id.togglebtn4, "field 'mToggleButton4'", ToggleButton.class);
        target.mToggleButton5 = Utils.findRequiredViewAsType(source, R.id.togglebtn5, "field 'mToggleButton5'", ToggleButton.class);
        View view;
        view = Utils.findRequiredView(source, R.id.back, "method 'back'");
        view2131230776 = view;
        // The debouncing listener filters out rapid repeated clicks before calling back().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PurchaseCounselSettingActivity target = this.target;
        // A null target marks bindings already cleared, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mTagLayout = null;
        target.mToggleButton1 = null;
        target.mToggleButton2 = null;
        target.mToggleButton3 = null;
        target.mToggleButton4 = null;
        target.mToggleButton5 = null;

        view2131230776.setOnClickListener(null);
        view2131230776 = null;
    }
}
