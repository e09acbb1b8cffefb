/*
 * Binds a HomeActivity's LazyViewPager and JPTabBar fields from the window's decor view, and
 * unbind() nulls both again and throws if it runs a second time.
 */
package com.talnemex.zhengwuapp.user.ui.home.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jpeng.jptabbar.JPTabBar;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.views.lazy.LazyViewPager;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // Both lookups are required and type-checked, so a layout without view_pager or tabbar, or
    // with another view class under those ids, fails here.
    target.mPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mPager'", LazyViewPager.class);
    target.mTabBar = Utils.findRequiredViewAsType(source, R.id.tabbar, "field 'mTabBar'", JPTabBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.mTabBar = null;
  }
}
