/*
 * Binds LoginActivity's views and click handlers in the ButterKnife style. The constructor looks
 * up the back button, user and password fields, and submit and register buttons in the given root
 * view. It stores them in the activity's fields and wires clicks to back(), submit() and
 * register(). unbind is meant to run once; it nulls the fields and removes each listener, and a
 * second call throws.
 */
package com.talnemex.zhengwuapp.user.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnemex.zhengwuapp.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view2131230757;

  private View view2131231207;

  private View view2131231147;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // This form uses the window's decor view as root, so it must run after setContentView;
    // otherwise the required views are missing and findRequiredView throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'back'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    // Each clickable view is kept in a field only so that unbind can remove its listener later.
    view2131230757 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run once after
    // the first, so a fast double tap does not call back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mUser = Utils.findRequiredViewAsType(source, R.id.user, "field 'mUser'", EditText.class);
    target.mPwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'mPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "method 'submit'");
    view2131231207 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "method 'register'");
    view2131231147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Once target is cleared, a second unbind stops here instead of calling methods on view fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mUser = null;
    target.mPwd = null;

    view2131230757.setOnClickListener(null);
    view2131230757 = null;
    view2131231207.setOnClickListener(null);
    view2131231207 = null;
    view2131231147.setOnClickListener(null);
    view2131231147 = null;
  }
}
