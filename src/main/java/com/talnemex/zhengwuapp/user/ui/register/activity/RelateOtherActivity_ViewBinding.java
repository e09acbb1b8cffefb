package com.talnemex.zhengwuapp.user.ui.register.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnemex.zhengwuapp.R;

public class RelateOtherActivity_ViewBinding implements Unbinder {
  private RelateOtherActivity target;

  private View view2131230776;

  private View view2131231004;

  private View view2131230783;

  @UiThread
  public RelateOtherActivity_ViewBinding(RelateOtherActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RelateOtherActivity_ViewBinding(final RelateOtherActivity target, View source) {
    this.target = target;

    View view;
    target.org_tv = Utils.findRequiredViewAsType(source, R.id.org_tv, "field 'org_tv'", EditText.class);
    target.real_name = Utils.findRequiredViewAsType(source, R.id.real_name, "field 'real_name'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131230776 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.org_xl, "method 'orgs'");
    view2131231004 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orgs();
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_button, "method 'submit'");
    view2131230783 = view;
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
    RelateOtherActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.org_tv = null;
    target.real_name = null;
    target.mRecyclerView = null;
    target.scrollView = null;
    target.mTitle = null;

    view2131230776.setOnClickListener(null);
    view2131230776 = null;
    view2131231004.setOnClickListener(null);
    view2131231004 = null;
    view2131230783.setOnClickListener(null);
    view2131230783 = null;
  }
}
