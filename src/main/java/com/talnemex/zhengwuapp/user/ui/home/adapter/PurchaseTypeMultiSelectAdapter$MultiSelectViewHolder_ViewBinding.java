/*
 * Connects the single text view of PurchaseTypeMultiSelectAdapter.MultiSelectViewHolder and routes
 * its clicks to the holder's onSelected; unbind undoes both.
 */
package com.talnemex.zhengwuapp.user.ui.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.talnemex.zhengwuapp.R;

public class PurchaseTypeMultiSelectAdapter$MultiSelectViewHolder_ViewBinding implements Unbinder {
  private PurchaseTypeMultiSelectAdapter.MultiSelectViewHolder target;

  /**
   * Kept so that unbind can detach the click listener from the same view after the holder's field
   * is cleared.
   */
  private View textTvView;

  @UiThread
  public PurchaseTypeMultiSelectAdapter$MultiSelectViewHolder_ViewBinding(
      final PurchaseTypeMultiSelectAdapter.MultiSelectViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.text_tv, "field 'mText' and method 'onSelected'");
    target.mText = Utils.castView(view, R.id.text_tv, "field 'mText'", RoundTextView.class);
    textTvView = view;
    // The debouncing listener ignores further clicks until the main thread runs its posted
    // re-enable, so a fast double tap toggles only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelected();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseTypeMultiSelectAdapter.MultiSelectViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;

    // Removing the listener stops later taps from calling onSelected on a holder whose mText is
    // now null.
    textTvView.setOnClickListener(null);
    textTvView = null;
  }
}
