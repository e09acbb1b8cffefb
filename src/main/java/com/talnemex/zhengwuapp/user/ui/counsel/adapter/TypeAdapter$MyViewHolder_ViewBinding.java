/*
 * Connects TypeAdapter.MyViewHolder's mName field to the R.id.name TextView of its row, and sets
 * that field back to null on unbind.
 */
package com.talnemex.zhengwuapp.user.ui.counsel.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnemex.zhengwuapp.R;

public class TypeAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private TypeAdapter.MyViewHolder target;

  @UiThread
  public TypeAdapter$MyViewHolder_ViewBinding(TypeAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Fails at once, using the given field description, if the row has no R.id.name view of type
    // TextView.
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TypeAdapter.MyViewHolder target = this.target;
    // target is set to null on the first unbind, so a second call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
  }
}
