/*
 * Copies three views from an inflated EnquiryFm layout into the fragment's fields when
 * constructed, and unbind sets those fields back to null.
 */
package com.talnemex.zhengwuapp.user.ui.home.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import com.talnemex.zhengwuapp.R;

public class EnquiryFm_ViewBinding implements Unbinder {
  private EnquiryFm target;

  @UiThread
  public EnquiryFm_ViewBinding(EnquiryFm target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field if the id is missing or
    // the view has another type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", BGARefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoData = Utils.findRequiredView(source, R.id.no_data, "field 'mNoData'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EnquiryFm target = this.target;
    // The first unbind clears target, so a second call throws here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mNoData = null;
  }
}
