package com.talnemex.zhengwuapp.user.ui.register.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.talnemex.zhengwuapp.R;

public class RegisterStep3Activity_ViewBinding implements Unbinder {
  private RegisterStep3Activity target;

  private View view2131230776;

  private View view2131230990;

  @UiThread
  public RegisterStep3Activity_ViewBinding(RegisterStep3Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterStep3Activity_ViewBinding(final RegisterStep3Activity target, View source) {
    this.target = target;

    View view;
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", EditText.class);
    target.mAccount = Utils.findRequiredViewAsType(source, R.id.account, "field 'mAccount'", EditText.class);
    target.mPwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'mPwd'", EditText.class);
    target.mHas = Utils.findRequiredViewAsType(source, R.id.has_account, "field 'mHas'", LinearLayout.class);
    target.mNo = Utils.findRequiredViewAsType(source, R.id.no_account, "field 'mNo'", LinearLayout.class);
    target.mAccountBind = Utils.findRequiredViewAsType(source, R.id.account_bind, "field 'mAccountBind'", RoundTextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recommend_list, "field 'mRecyclerView'", RecyclerView.class);
    target.recommend_tip = Utils.findRequiredViewAsType(source, R.id.recommend_tv, "field 'recommend_tip'", TextView.class);
    target.account_tip = Utils.findRequiredViewAsType(source, R.id.account_tip, "field 'account_tip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131230776 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "method 'next'");
    view2131230990 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterStep3Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mAccount = null;
    target.mPwd = null;
    target.mHas = null;
    target.mNo = null;
    target.mAccountBind = null;
    target.mTitle = null;
    target.mRecyclerView = null;
    target.recommend_tip = null;
    target.account_tip = null;

    view2131230776.setOnClickListener(null);
    view2131230776 = null;
    view2131230990.setOnClickListener(null);
    view2131230990 = null;
  }
}
