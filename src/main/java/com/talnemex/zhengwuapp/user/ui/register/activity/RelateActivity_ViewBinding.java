package com.talnemex.zhengwuapp.user.ui.register.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnemex.zhengwuapp.R;

public class RelateActivity_ViewBinding implements Unbinder {
  private RelateActivity target;

  private View view2131230776;

  private View view2131231230;

  private View view2131230783;

  @UiThread
  public RelateActivity_ViewBinding(RelateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RelateActivity_ViewBinding(final RelateActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131230776 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.text, "method 'relateOther'");
    view2131231230 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.relateOther();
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
    RelateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTitle = null;

    view2131230776.setOnClickListener(null);
    view2131230776 = null;
    view2131231230.setOnClickListener(null);
    view2131231230 = null;
    view2131230783.setOnClickListener(null);
    view2131230783 = null;
  }
}
