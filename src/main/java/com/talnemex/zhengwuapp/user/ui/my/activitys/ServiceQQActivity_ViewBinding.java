/*
 * Binds ServiceQQActivity's mQQ_list field to R.id.qq_list and clears it on unbind; no click
 * handlers are attached, so there are no listeners to remove.
 */
package com.talnemex.zhengwuapp.user.ui.my.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnemex.zhengwuapp.R;

public class ServiceQQActivity_ViewBinding implements Unbinder {
  private ServiceQQActivity target;

  @UiThread
  public ServiceQQActivity_ViewBinding(ServiceQQActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceQQActivity_ViewBinding(ServiceQQActivity target, View source) {
    this.target = target;

    target.mQQ_list = Utils.findRequiredViewAsType(source, R.id.qq_list, "field 'mQQ_list'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceQQActivity target = this.target;
    // Unbinding twice throws IllegalStateException, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQQ_list = null;
  }
}
