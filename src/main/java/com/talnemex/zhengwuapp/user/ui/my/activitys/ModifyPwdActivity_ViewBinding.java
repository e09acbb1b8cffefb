package com.talnemex.zhengwuapp.user.ui.my.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnemex.zhengwuapp.R;

public class ModifyPwdActivity_ViewBinding implements Unbinder {
  private ModifyPwdActivity target;

  private View view2131231377;

  private View view2131231384;

  private View view2131231391;

  @UiThread
  public ModifyPwdActivity_ViewBinding(ModifyPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPwdActivity_ViewBinding(final ModifyPwdActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mOldpwd = Utils.findRequiredViewAsType(source, R.id.oldpwd, "field 'mOldpwd'", EditText.class);
    target.mNewpwd = Utils.findRequiredViewAsType(source, R.id.new_pwd, "field 'mNewpwd'", EditText.class);
    target.mRepwd = Utils.findRequiredViewAsType(source, R.id.re_pwd, "field 'mRepwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131231377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'back'");
    view2131231384 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'submit'");
    view2131231391 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mName = null;
    target.mOldpwd = null;
    target.mNewpwd = null;
    target.mRepwd = null;

    view2131231377.setOnClickListener(null);
    view2131231377 = null;
    view2131231384.setOnClickListener(null);
    view2131231384 = null;
    view2131231391.setOnClickListener(null);
    view2131231391 = null;
  }
}
