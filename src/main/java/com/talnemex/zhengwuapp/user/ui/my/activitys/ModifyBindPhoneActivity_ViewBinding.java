package com.talnemex.zhengwuapp.user.ui.my.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.talnemex.zhengwuapp.R;

public class ModifyBindPhoneActivity_ViewBinding implements Unbinder {
  private ModifyBindPhoneActivity target;

  private View view2131230960;

  private View view2131231207;

  private View view2131230757;

  @UiThread
  public ModifyBindPhoneActivity_ViewBinding(ModifyBindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyBindPhoneActivity_ViewBinding(final ModifyBindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.mAuth_code = Utils.findRequiredViewAsType(source, R.id.auth_code, "field 'mAuth_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_auth, "field 'getAuth' and method 'getAuth'");
    target.getAuth = Utils.castView(view, R.id.get_auth, "field 'getAuth'", TextView.class);
    view2131230960 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getAuth();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTip = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'mTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'submit'");
    target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", RoundTextView.class);
    view2131231207 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131230757 = view;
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
    ModifyBindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhone = null;
    target.mAuth_code = null;
    target.getAuth = null;
    target.mTitle = null;
    target.mTip = null;
    target.mSubmit = null;

    view2131230960.setOnClickListener(null);
    view2131230960 = null;
    view2131231207.setOnClickListener(null);
    view2131231207 = null;
    view2131230757.setOnClickListener(null);
    view2131230757 = null;
  }
}
