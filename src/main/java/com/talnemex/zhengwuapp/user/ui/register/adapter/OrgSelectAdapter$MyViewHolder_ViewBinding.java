/*
 * Sets a MyViewHolder's name TextView from its row view and clears it in unbind. A missing or
 * mistyped view throws while binding, and unbinding twice throws IllegalStateException.
 */
package com.talnemex.zhengwuapp.user.ui.register.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnemex.zhengwuapp.R;

public class OrgSelectAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private OrgSelectAdapter.MyViewHolder target;

  @UiThread
  public OrgSelectAdapter$MyViewHolder_ViewBinding(OrgSelectAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrgSelectAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field makes any later unbind fail the check above.
    this.target = null;

    target.mName = null;
  }
}
