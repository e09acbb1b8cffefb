/*
 * Binds an AnswerStep2Activity's views: the title, a toggle row, the scroll view, a parameter
 * container, the price and reason inputs and a ToggleButton go into the activity's fields, and
 * clicks on back and next go to the activity's back() and next() methods. Each lookup is required,
 * so a layout lacking any of these ids fails at bind time instead of leaving a null field. The two
 * clickable views are held here only so that unbind() can remove their listeners.
 */
package com.talnemex.zhengwuapp.user.ui.counsel.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnemex.zhengwuapp.R;
import com.zcw.togglebutton.ToggleButton;

public class AnswerStep2Activity_ViewBinding implements Unbinder {
  private AnswerStep2Activity target;

  private View view2131230776;

  private View view2131230995;

  @UiThread
  public AnswerStep2Activity_ViewBinding(AnswerStep2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnswerStep2Activity_ViewBinding(final AnswerStep2Activity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // toggle_item is taken as a plain View with no type check, unlike the fields bound through
    // findRequiredViewAsType.
    target.toggle_item = Utils.findRequiredView(source, R.id.toggle_item, "field 'toggle_item'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.mParams = Utils.findRequiredViewAsType(source, R.id.params, "field 'mParams'", LinearLayout.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", EditText.class);
    target.mReason = Utils.findRequiredViewAsType(source, R.id.reason, "field 'mReason'", EditText.class);
    target.mToggleButton = Utils.findRequiredViewAsType(source, R.id.toggle_btn, "field 'mToggleButton'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131230776 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "method 'next'");
    view2131230995 = view;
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
    AnswerStep2Activity target = this.target;
    // A second unbind() finds target already null and throws, instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.toggle_item = null;
    target.scrollView = null;
    target.mParams = null;
    target.mPrice = null;
    target.mReason = null;
    target.mToggleButton = null;

    view2131230776.setOnClickListener(null);
    view2131230776 = null;
    view2131230995.setOnClickListener(null);
    view2131230995 = null;
  }
}
