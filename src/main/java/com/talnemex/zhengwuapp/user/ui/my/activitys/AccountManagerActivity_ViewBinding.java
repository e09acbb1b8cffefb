package com.talnemex.zhengwuapp.user.ui.my.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.szysky.customize.siv.SImageView;
import com.talnemex.zhengwuapp.R;

public class AccountManagerActivity_ViewBinding implements Unbinder {
  private AccountManagerActivity target;

  private View view2131231328;

  private View view2131231335;

  private View view2131231342;

  private View view2131231349;

  @UiThread
  public AccountManagerActivity_ViewBinding(AccountManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountManagerActivity_ViewBinding(final AccountManagerActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", SImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", EditText.class);
    target.mOrg = Utils.findRequiredViewAsType(source, R.id.org, "field 'mOrg'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.mPhoneBind = Utils.findRequiredViewAsType(source, R.id.phone_bind, "field 'mPhoneBind'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131231328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.alter_avatar, "method 'alterAvatar'");
    view2131231335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.alterAvatar();
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_pwd, "method 'modifyPwd'");
    view2131231342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyPwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_phone, "method 'modifyPhone'");
    view2131231349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyPhone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mAvatar = null;
    target.mName = null;
    target.mOrg = null;
    target.mAddress = null;
    target.mPhone = null;
    target.mPhoneBind = null;

    view2131231328.setOnClickListener(null);
    view2131231328 = null;
    view2131231335.setOnClickListener(null);
    view2131231335 = null;
    view2131231342.setOnClickListener(null);
    view2131231342 = null;
    view2131231349.setOnClickListener(null);
    view2131231349 = null;
  }
}
