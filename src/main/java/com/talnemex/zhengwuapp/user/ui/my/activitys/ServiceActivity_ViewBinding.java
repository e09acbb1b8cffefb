/*
 * Fills ServiceActivity's fax, title, phone and kefu text fields with the views found by id under
 * a root view, and makes the back view call back(). unbind() clears those four fields and the
 * listener, and a second call throws.
 */
package com.talnemex.zhengwuapp.user.ui.my.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnemex.zhengwuapp.R;

public class ServiceActivity_ViewBinding implements Unbinder {
  private ServiceActivity target;

  private View view2131231412;

  @UiThread
  public ServiceActivity_ViewBinding(ServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceActivity_ViewBinding(final ServiceActivity target, View source) {
    this.target = target;

    View view;
    target.mFax = Utils.findRequiredViewAsType(source, R.id.fax, "field 'mFax'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // The field and the id have different names here: mPhone holds the view whose id is
    // holiday_duty_phone.
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.holiday_duty_phone, "field 'mPhone'", TextView.class);
    target.mkefu = Utils.findRequiredViewAsType(source, R.id.kefu, "field 'mkefu'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131231412 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceActivity target = this.target;
    // The target is read into a local before this.target is nulled, so the clearing below still
    // works while any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFax = null;
    target.mTitle = null;
    target.mPhone = null;
    target.mkefu = null;

    view2131231412.setOnClickListener(null);
    view2131231412 = null;
  }
}
