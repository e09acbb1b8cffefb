/*
 * Binds an AnswerStep3Activity: it fills the activity's title, search input, refresh layout and
 * recycler view fields, and connects three clickable views to activity methods: right_tv to
 * next(), filter to filterBrand() and back to back(). Two of those views are both stored on the
 * activity and given a listener, so unbind() nulls them and also removes their listeners. Lookups
 * run in order against the given root, and a missing id throws and stops the rest of the binding.
 */
package com.talnemex.zhengwuapp.user.ui.counsel.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.talnemex.zhengwuapp.R;

public class AnswerStep3Activity_ViewBinding implements Unbinder {
  private AnswerStep3Activity target;

  private View view2131231076;

  private View view2131230884;

  private View view2131230776;

  @UiThread
  public AnswerStep3Activity_ViewBinding(AnswerStep3Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnswerStep3Activity_ViewBinding(final AnswerStep3Activity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // A single lookup serves both the mRightTv field and the next() handler, and castView then
    // checks that the view it found is a TextView.
    view = Utils.findRequiredView(source, R.id.right_tv, "field 'mRightTv' and method 'next'");
    target.mRightTv = Utils.castView(view, R.id.right_tv, "field 'mRightTv'", TextView.class);
    view2131231076 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.question_search, "field 'mSearch'", EditText.class);
    // mFilterBtn is a plain View, so it is assigned without a cast.
    view = Utils.findRequiredView(source, R.id.filter, "field 'mFilterBtn' and method 'filterBrand'");
    target.mFilterBtn = view;
    view2131230884 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterBrand();
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", BGARefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131230776 = view;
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
    AnswerStep3Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mRightTv = null;
    target.mSearch = null;
    target.mFilterBtn = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;

    // Listeners are removed through the views kept here because the activity's fields were nulled
    // just above, and back has no activity field at all.
    view2131231076.setOnClickListener(null);
    view2131231076 = null;
    view2131230884.setOnClickListener(null);
    view2131230884 = null;
    view2131230776.setOnClickListener(null);
    view2131230776 = null;
  }
}
