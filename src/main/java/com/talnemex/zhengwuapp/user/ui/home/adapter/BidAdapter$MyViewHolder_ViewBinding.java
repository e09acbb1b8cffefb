/*
 * Looks up each view of a bid list row by id inside the row's view and stores it, cast to the
 * widget type it is expected to be, into the matching field of a BidAdapter.MyViewHolder. unbind
 * later sets all of those fields back to null. The holder's constructor creates this binding
 * through ButterKnife.bind, so every field is filled before bindViewData runs.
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

public class BidAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields get filled. unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  private BidAdapter.MyViewHolder target;

  @UiThread
  public BidAdapter$MyViewHolder_ViewBinding(BidAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the given
    // class. The quoted text names the field in that error.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", RoundTextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mBidCount = Utils.findRequiredViewAsType(source, R.id.bid_count, "field 'mBidCount'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mTag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'mTag'", FlowTagLayout.class);
    target.mLastTimeTip = Utils.findRequiredViewAsType(source, R.id.last_time_tip, "field 'mLastTimeTip'", TextView.class);
    target.mPublishTime = Utils.findRequiredViewAsType(source, R.id.publish_time, "field 'mPublishTime'", TextView.class);
    target.mLastTime = Utils.findRequiredViewAsType(source, R.id.last_time, "field 'mLastTime'", CountdownView.class);
    target.mHandle = Utils.findRequiredViewAsType(source, R.id.handle, "field 'mHandle'", RoundTextView.class);
    target.mHandle2 = Utils.findRequiredViewAsType(source, R.id.handle2, "field 'mHandle2'", RoundTextView.class);
    target.mBid = Utils.findRequiredViewAsType(source, R.id.bid, "field 'mBid'", RoundTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BidAdapter.MyViewHolder target = this.target;
    // A second call finds target already null and throws. Clearing target before the fields means
    // the same holder cannot be unbound twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder's view fields are null, so bindViewData must not run on it again.
    target.mTitle = null;
    target.mStatus = null;
    target.mPrice = null;
    target.mBidCount = null;
    target.mTime = null;
    target.mTag = null;
    target.mLastTimeTip = null;
    target.mPublishTime = null;
    target.mLastTime = null;
    target.mHandle = null;
    target.mHandle2 = null;
    target.mBid = null;
  }
}
