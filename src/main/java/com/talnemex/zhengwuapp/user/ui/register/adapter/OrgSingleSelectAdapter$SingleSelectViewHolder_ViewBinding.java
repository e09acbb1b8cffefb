/*
 * Sets a SingleSelectViewHolder's check image and name text from its row view, and clears both in
 * unbind. Each lookup throws when the id is missing or holds a view of another type. A second
 * unbind throws IllegalStateException, because the first one clears the target.
 */
package com.talnemex.zhengwuapp.user.ui.register.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnemex.zhengwuapp.R;

public class OrgSingleSelectAdapter$SingleSelectViewHolder_ViewBinding implements Unbinder {
  private OrgSingleSelectAdapter.SingleSelectViewHolder target;

  @UiThread
  public OrgSingleSelectAdapter$SingleSelectViewHolder_ViewBinding(
      OrgSingleSelectAdapter.SingleSelectViewHolder target, View source) {
    this.target = target;

    // An ImageView, not a CheckBox: the checked state is drawn by swapping its image.
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checked, "field 'mCheckBox'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrgSingleSelectAdapter.SingleSelectViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckBox = null;
    target.mName = null;
  }
}
