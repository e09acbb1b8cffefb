/*
 * Fills a requirement row holder's two TextViews from its item view by id and clears them on
 * unbind, throwing if unbind runs twice.
 */
package com.talnemex.zhengwuapp.user.ui.quote.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnemex.zhengwuapp.R;

public class ZZsmAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ZZsmAdapter.MyViewHolder target;

  @UiThread
  public ZZsmAdapter$MyViewHolder_ViewBinding(ZZsmAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field when the row lacks the id or the view is not a
    // TextView.
    target.mQuoteRequest = Utils.findRequiredViewAsType(source, R.id.quote_request, "field 'mQuoteRequest'", TextView.class);
    target.mAttachState = Utils.findRequiredViewAsType(source, R.id.attach_state, "field 'mAttachState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZZsmAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQuoteRequest = null;
    target.mAttachState = null;
  }
}
