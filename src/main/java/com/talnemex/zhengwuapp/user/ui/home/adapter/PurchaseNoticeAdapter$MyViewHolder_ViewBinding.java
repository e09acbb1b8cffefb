/*
 * Connects the twelve view fields of PurchaseNoticeAdapter.MyViewHolder to the views inside one
 * inflated row, and clears them again. The constructor runs when MyViewHolder calls
 * ButterKnife.bind. It looks up each id under the given root and stores the cast view on the
 * holder. unbind nulls those fields and drops the holder reference, and it can succeed only once.
 */
package com.talnemex.zhengwuapp.user.ui.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;

import com.flyco.roundview.RoundTextView;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.views.flow.FlowTagLayout;

public class PurchaseNoticeAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is null after unbind, which is how a repeated unbind is detected.
   */
  private PurchaseNoticeAdapter.MyViewHolder target;

  @UiThread
  public PurchaseNoticeAdapter$MyViewHolder_ViewBinding(PurchaseNoticeAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another type, throws at once with the
    // quoted field name in the message instead of leaving the field null.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitle'", TextView.class);
    target.mSrc = Utils.findRequiredViewAsType(source, R.id.w_src, "field 'mSrc'", RoundTextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", RoundTextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mTag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'mTag'", FlowTagLayout.class);
    target.mBefore = Utils.findRequiredViewAsType(source, R.id.before, "field 'mBefore'", TextView.class);
    target.mTimeTip = Utils.findRequiredViewAsType(source, R.id.time_tip, "field 'mTimeTip'", TextView.class);
    target.mPackageNum = Utils.findRequiredViewAsType(source, R.id.packageNum, "field 'mPackageNum'", TextView.class);
    target.mViewCount = Utils.findRequiredViewAsType(source, R.id.viewCount, "field 'mViewCount'", TextView.class);
    // time_item is kept as a plain View, so no cast is checked for it.
    target.time_item = Utils.findRequiredView(source, R.id.time_item, "field 'time_item'");
    target.open_time = Utils.findRequiredViewAsType(source, R.id.open_time, "field 'open_time'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", CountdownView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseNoticeAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a second unbind throws at the check above
    // instead of nulling everything twice.
    this.target = null;

    target.mTitle = null;
    target.mSrc = null;
    target.mStatus = null;
    target.mPrice = null;
    target.mTag = null;
    target.mBefore = null;
    target.mTimeTip = null;
    target.mPackageNum = null;
    target.mViewCount = null;
    target.time_item = null;
    target.open_time = null;
    target.mTime = null;
  }
}
