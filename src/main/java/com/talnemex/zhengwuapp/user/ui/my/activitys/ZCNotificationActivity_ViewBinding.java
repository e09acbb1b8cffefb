/*
 * Binds ZCNotificationActivity's refresh layout, recycler view, search box and hint text to the
 * views with those ids under a root view. Taps on the finish view go to back() and taps on the
 * delete view go to clear(). The two clicked views are kept in fields so unbind() can detach their
 * listeners. unbind() also nulls the activity's four fields and may be called only once.
 */
package com.talnemex.zhengwuapp.user.ui.my.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import com.talnemex.zhengwuapp.R;

public class ZCNotificationActivity_ViewBinding implements Unbinder {
  private ZCNotificationActivity target;

  private View view2131231419;

  private View view2131231426;

  @UiThread
  public ZCNotificationActivity_ViewBinding(ZCNotificationActivity target) {
    // The decor view is the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZCNotificationActivity_ViewBinding(final ZCNotificationActivity target, View source) {
    this.target = target;

    View view;
    // The view under R.id.refresh must be a BGARefreshLayout, or this lookup throws and names
    // mRefreshLayout.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", BGARefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", EditText.class);
    target.mtishi = Utils.findRequiredViewAsType(source, R.id.tishi, "field 'mtishi'", TextView.class);
    // Here the id names and the method names differ: the finish id leads to back() and the delete
    // id leads to clear().
    view = Utils.findRequiredView(source, R.id.finish, "method 'back'");
    view2131231419 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "method 'clear'");
    view2131231426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ZCNotificationActivity target = this.target;
    // A second unbind() fails here because the line below has already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mSearch = null;
    target.mtishi = null;

    view2131231419.setOnClickListener(null);
    view2131231419 = null;
    view2131231426.setOnClickListener(null);
    view2131231426 = null;
  }
}
