/*
 * Binds the org-selection dialog's views. The constructor looks up the list view and the cancel
 * view in a source view and stores them in the dialog's fields, and unbind clears those fields
 * again. The one-argument constructor uses the dialog window's decor view as the source.
 */
package com.talnemex.zhengwuapp.user.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.talnemex.zhengwuapp.R;

public class LoginActivity$OrgDialog_ViewBinding implements Unbinder {
  private LoginActivity.OrgDialog target;

  @UiThread
  public LoginActivity$OrgDialog_ViewBinding(LoginActivity.OrgDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity$OrgDialog_ViewBinding(LoginActivity.OrgDialog target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has a
    // different type, so a bound field is never left null.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", RoundTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity.OrgDialog target = this.target;
    // A second call to unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mCancel = null;
  }
}
