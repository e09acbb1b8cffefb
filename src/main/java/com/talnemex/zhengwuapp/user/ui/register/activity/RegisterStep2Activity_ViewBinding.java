/*
 * Connects RegisterStep2Activity's annotated fields and click methods to views under a given root,
 * and clears them in unbind. The one-argument constructor uses the window's decor view as that
 * root. Every lookup is required, so a missing id or a wrong view type fails during binding. The
 * three clickable views are kept so unbind can detach their listeners.
 */
package com.talnemex.zhengwuapp.user.ui.register.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnemex.zhengwuapp.R;

public class RegisterStep2Activity_ViewBinding implements Unbinder {
  private RegisterStep2Activity target;

  /**
   * This field and the next two hold the get_auth, back and next_step views only so unbind can
   * remove their click listeners.
   */
  private View view2131230893;

  private View view2131230776;

  private View view2131230996;

  @UiThread
  public RegisterStep2Activity_ViewBinding(RegisterStep2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterStep2Activity_ViewBinding(final RegisterStep2Activity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.msg_tip = Utils.findRequiredViewAsType(source, R.id.msg_tip, "field 'msg_tip'", TextView.class);
    target.mAuth_code = Utils.findRequiredViewAsType(source, R.id.auth_code, "field 'mAuth_code'", EditText.class);
    // get_auth is both a bound field and a click target, so it is looked up once, cast to TextView
    // for the field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.get_auth, "field 'getAuth' and method 'getAuth'");
    target.getAuth = Utils.castView(view, R.id.get_auth, "field 'getAuth'", TextView.class);
    view2131230893 = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before calling the activity
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getAuth();
      }
    });
    target.mTip = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'mTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131230776 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_step, "method 'next'");
    view2131230996 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterStep2Activity target = this.target;
    // The target is cleared first, so a second unbind fails here instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.msg_tip = null;
    target.mAuth_code = null;
    target.getAuth = null;
    target.mTip = null;

    // Removing the listeners stops these views from calling back into the activity once the
    // bindings are cleared.
    view2131230893.setOnClickListener(null);
    view2131230893 = null;
    view2131230776.setOnClickListener(null);
    view2131230776 = null;
    view2131230996.setOnClickListener(null);
    view2131230996 = null;
  }
}
