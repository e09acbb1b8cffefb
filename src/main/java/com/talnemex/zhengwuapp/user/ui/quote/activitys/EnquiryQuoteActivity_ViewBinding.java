/*
 * Binds EnquiryQuoteActivity's title, goods info, goods name, brand name, price, free service time
 * and brand list fields to the views with those ids under a root view. It also wires the back and
 * submit views to back() and submit(). Since these are calls on the activity object, a subclass's
 * override of submit() is the one that runs. unbind() clears the seven fields and both listeners,
 * and may be called only once.
 */
package com.talnemex.zhengwuapp.user.ui.quote.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnemex.zhengwuapp.R;

public class EnquiryQuoteActivity_ViewBinding implements Unbinder {
  private EnquiryQuoteActivity target;

  private View backView;
  private View submitView;

  @UiThread
  public EnquiryQuoteActivity_ViewBinding(EnquiryQuoteActivity target) {
    // The decor view is the root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnquiryQuoteActivity_ViewBinding(final EnquiryQuoteActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mGoodsInfo = Utils.findRequiredViewAsType(source, R.id.goods_info, "field 'mGoodsInfo'", TextView.class);
    target.mGoodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'mGoodsName'", EditText.class);
    target.mBrandName = Utils.findRequiredViewAsType(source, R.id.brand_name, "field 'mBrandName'", EditText.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", EditText.class);
    target.mFreeSerTime = Utils.findRequiredViewAsType(source, R.id.free_ser_time, "field 'mFreeSerTime'", EditText.class);
    // The brand list is bound for every screen, though it shows only where initUI makes it
    // visible.
    target.mBrandList = Utils.findRequiredViewAsType(source, R.id.brand_list, "field 'mBrandList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'submit'");
    submitView = view;
    // The debouncing listener ignores a repeat tap that comes before the main thread runs again,
    // so a fast double tap calls submit() once.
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
    EnquiryQuoteActivity target = this.target;
    // A second unbind() throws here, because this.target is nulled on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mGoodsInfo = null;
    target.mGoodsName = null;
    target.mBrandName = null;
    target.mPrice = null;
    target.mFreeSerTime = null;
    target.mBrandList = null;

    // Listeners are removed before the view fields are dropped, so the views no longer refer to
    // the activity.
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
