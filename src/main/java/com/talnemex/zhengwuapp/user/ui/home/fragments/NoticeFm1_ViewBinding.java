/*
 * Wires NoticeFm1's refresh layout, banner, list and empty view to the views with matching ids
 * under a source view. unbind clears those fields, and a second call throws IllegalStateException.
 * The fragment uses these fields from onCreateView on, so they must not be read after unbind.
 */
package com.talnemex.zhengwuapp.user.ui.home.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.talnemex.zhengwuapp.R;

public class NoticeFm1_ViewBinding implements Unbinder {
  private NoticeFm1 target;

  @UiThread
  public NoticeFm1_ViewBinding(NoticeFm1 target, View source) {
    this.target = target;

    // Each lookup fails with an exception if its id is missing or the view is of another type; the
    // quoted text names the field in the error.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", BGARefreshLayout.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", BGABanner.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoData = Utils.findRequiredView(source, R.id.no_data, "field 'mNoData'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeFm1 target = this.target;
    // The target is nulled before its fields are cleared, so this check stops a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mBanner = null;
    target.mRecyclerView = null;
    target.mNoData = null;
  }
}
