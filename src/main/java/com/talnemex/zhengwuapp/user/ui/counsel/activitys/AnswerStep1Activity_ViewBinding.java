/*
 * Wires an AnswerStep1Activity to its layout: it assigns the title text and recycler view to the
 * activity's fields, then forwards clicks on back and submit to the activity's back() and submit()
 * methods. The two button views are kept in fields so that unbind() can remove their listeners.
 * Binding runs on the UI thread, and unbind() may run only once per binding.
 */
package com.talnemex.zhengwuapp.user.ui.counsel.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnemex.zhengwuapp.R;

public class AnswerStep1Activity_ViewBinding implements Unbinder {
  private AnswerStep1Activity target;

  private View view2131230776;

  private View view2131231136;

  @UiThread
  public AnswerStep1Activity_ViewBinding(AnswerStep1Activity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnswerStep1Activity_ViewBinding(final AnswerStep1Activity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131230776 = view;
    // DebouncingOnClickListener ignores further taps until the main thread resets it, so a fast
    // double tap calls back() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'submit'");
    view2131231136 = view;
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
    AnswerStep1Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mRecyclerView = null;

    view2131230776.setOnClickListener(null);
    view2131230776 = null;
    view2131231136.setOnClickListener(null);
    view2131231136 = null;
  }
}
