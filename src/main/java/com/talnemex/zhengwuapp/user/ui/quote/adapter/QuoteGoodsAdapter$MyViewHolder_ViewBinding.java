/*
 * Fills a goods row holder's four TextViews from its item view by id and clears them on unbind; a
 * second unbind throws.
 */
package com.talnemex.zhengwuapp.user.ui.quote.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnemex.zhengwuapp.R;

public class QuoteGoodsAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private QuoteGoodsAdapter.MyViewHolder target;

  @UiThread
  public QuoteGoodsAdapter$MyViewHolder_ViewBinding(QuoteGoodsAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field if the row layout lacks the id or the view is
    // not a TextView.
    target.mGoodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'mGoodsName'", TextView.class);
    target.mBrand = Utils.findRequiredViewAsType(source, R.id.brand, "field 'mBrand'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mQuote = Utils.findRequiredViewAsType(source, R.id.quote, "field 'mQuote'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuoteGoodsAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so a repeat call hits the check above and throws.
    this.target = null;

    target.mGoodsName = null;
    target.mBrand = null;
    target.mPrice = null;
    target.mQuote = null;
  }
}
