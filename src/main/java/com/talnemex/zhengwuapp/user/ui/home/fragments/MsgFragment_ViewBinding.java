/*
 * Binds the message fragment's views and click handlers from an inflated layout into fields on
 * MsgFragment, then clears them again. The constructor looks up each id under `source`, writes the
 * typed result into the fragment, and attaches click listeners that call straight back into
 * fragment methods. The wrapper holds its own references to the clickable views so that `unbind()`
 * can detach those listeners later. A binding is meant to be made once per inflated view and
 * unbound once; `target` doubles as the "still bound" flag.
 */
package com.talnemex.zhengwuapp.user.ui.home.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.flyco.roundview.RoundTextView;
import com.talnemex.zhengwuapp.R;

public class MsgFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(); a null here means the bindings were already
   * cleared, which unbind() turns into an IllegalStateException.
   */
  private MsgFragment target;

  /**
   * Views that received a click listener, kept only so unbind() can remove the listener; none of
   * them is exposed to the fragment.
   */
  private View settingView;
  private View sysMsgView;
  private View orderMsgView;
  private View bidMsgView;
  private View enquiryMsgView;
  private View goodsMsgView;
  private View costMsgView;
  private View purchaseCounselMsgView;

  @UiThread
  public MsgFragment_ViewBinding(final MsgFragment target, View source) {
    // Storing the target first lets unbind() find and clear the fragment fields even if it is the
    // only reference left.
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent under `source` or, for the AsType variant,
    // if the view is not the given class, so a layout missing any of these ids fails here rather
    // than later with a null field.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", BGARefreshLayout.class);
    // The setting view is both a field and a click target, so it is looked up once and the same
    // View is cast for the field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.setting, "field 'setting' and method 'setting'");
    target.setting = Utils.castView(view, R.id.setting, "field 'setting'", ImageView.class);
    settingView = view;
    // The debouncing listener collapses rapid repeat taps before forwarding, and the anonymous
    // class captures the final `target`, which is why unbind() must drop it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting();
      }
    });
    // Login tip and button are bound as plain View, so the fragment can only toggle visibility or
    // attach its own listeners, not use typed widget methods.
    target.mLoginTip = Utils.findRequiredView(source, R.id.login_tip, "field 'mLoginTip'");
    target.mLoginBtn = Utils.findRequiredView(source, R.id.login_btn, "field 'mLoginBtn'");
    target.mSysCount = Utils.findRequiredViewAsType(source, R.id.sys_count, "field 'mSysCount'", RoundTextView.class);
    target.morder_count = Utils.findRequiredViewAsType(source, R.id.order_count, "field 'morder_count'", RoundTextView.class);
    target.mbid_count = Utils.findRequiredViewAsType(source, R.id.bid_count, "field 'mbid_count'", RoundTextView.class);
    target.menquiry_count = Utils.findRequiredViewAsType(source, R.id.enquiry_count, "field 'menquiry_count'", RoundTextView.class);
    target.mgoods_count = Utils.findRequiredViewAsType(source, R.id.goods_count, "field 'mgoods_count'", RoundTextView.class);
    target.mcost_count = Utils.findRequiredViewAsType(source, R.id.cost_count, "field 'mcost_count'", RoundTextView.class);
    target.mmsg_count = Utils.findRequiredViewAsType(source, R.id.msg_count, "field 'mmsg_count'", RoundTextView.class);
    // These four item rows are plain Views with no click handler wired here.
    target.goods_item = Utils.findRequiredView(source, R.id.goods_item, "field 'goods_item'");
    target.fee_item = Utils.findRequiredView(source, R.id.fee_item, "field 'fee_item'");
    target.contact_item = Utils.findRequiredView(source, R.id.contact_item, "field 'contact_item'");
    target.enq_item = Utils.findRequiredView(source, R.id.enq_item, "field 'enq_item'");
    target.sysTime = Utils.findRequiredViewAsType(source, R.id.sys_time, "field 'sysTime'", TextView.class);
    target.sysTip = Utils.findRequiredViewAsType(source, R.id.sys_msg_tip, "field 'sysTip'", TextView.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
    target.orderTip = Utils.findRequiredViewAsType(source, R.id.order_msg_tip, "field 'orderTip'", TextView.class);
    target.bidTime = Utils.findRequiredViewAsType(source, R.id.bid_time, "field 'bidTime'", TextView.class);
    target.bidTip = Utils.findRequiredViewAsType(source, R.id.bid_msg_tip, "field 'bidTip'", TextView.class);
    target.enqTime = Utils.findRequiredViewAsType(source, R.id.enq_time, "field 'enqTime'", TextView.class);
    target.enqTip = Utils.findRequiredViewAsType(source, R.id.enq_tip, "field 'enqTip'", TextView.class);
    target.goodsTime = Utils.findRequiredViewAsType(source, R.id.goods_time, "field 'goodsTime'", TextView.class);
    target.goodsTip = Utils.findRequiredViewAsType(source, R.id.goods_tip, "field 'goodsTip'", TextView.class);
    target.costTime = Utils.findRequiredViewAsType(source, R.id.cost_time, "field 'costTime'", TextView.class);
    target.costTip = Utils.findRequiredViewAsType(source, R.id.cost_tip, "field 'costTip'", TextView.class);
    target.cgTime = Utils.findRequiredViewAsType(source, R.id.cg_time, "field 'cgTime'", TextView.class);
    target.cgTip = Utils.findRequiredViewAsType(source, R.id.cg_tip, "field 'cgTip'", TextView.class);
    // The message rows from here on are click targets only: no fragment field receives them, and
    // the local `view` variable is reused for each lookup.
    view = Utils.findRequiredView(source, R.id.sys_msg, "method 'sysMsg'");
    sysMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sysMsg();
      }
    });
    view = Utils.findRequiredView(source, R.id.order_msg, "method 'orderMsg'");
    orderMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderMsg();
      }
    });
    view = Utils.findRequiredView(source, R.id.bid_msg, "method 'bidMsg'");
    bidMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bidMsg();
      }
    });
    view = Utils.findRequiredView(source, R.id.enquiry_msg, "method 'enquiryMsg'");
    enquiryMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enquiryMsg();
      }
    });
    view = Utils.findRequiredView(source, R.id.goods_msg, "method 'goodsMsg'");
    goodsMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goodsMsg();
      }
    });
    view = Utils.findRequiredView(source, R.id.cost_msg, "method 'costMsg'");
    costMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.costMsg();
      }
    });
    // Last row; every listener registered above has a matching detach in unbind(), so a new click
    // binding needs both a field and a line there.
    view = Utils.findRequiredView(source, R.id.purchase_counsel_msg, "method 'purchaseCounselMsg'");
    purchaseCounselMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.purchaseCounselMsg();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgFragment target = this.target;
    // A second call fails loudly instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so the wrapper no longer refers to the fragment once
    // unbinding starts.
    this.target = null;

    // Nulling every fragment field lets the destroyed view tree be collected while the fragment
    // instance itself survives.
    target.mRefreshLayout = null;
    target.setting = null;
    target.mLoginTip = null;
    target.mLoginBtn = null;
    target.mSysCount = null;
    target.morder_count = null;
    target.mbid_count = null;
    target.menquiry_count = null;
    target.mgoods_count = null;
    target.mcost_count = null;
    target.mmsg_count = null;
    target.goods_item = null;
    target.fee_item = null;
    target.contact_item = null;
    target.enq_item = null;
    target.sysTime = null;
    target.sysTip = null;
    target.orderTime = null;
    target.orderTip = null;
    target.bidTime = null;
    target.bidTip = null;
    target.enqTime = null;
    target.enqTip = null;
    target.goodsTime = null;
    target.goodsTip = null;
    target.costTime = null;
    target.costTip = null;
    target.cgTime = null;
    target.cgTip = null;

    // Removing each listener breaks the link from the view back to the captured fragment; the
    // wrapper's own reference is then dropped as well.
    settingView.setOnClickListener(null);
    settingView = null;
    sysMsgView.setOnClickListener(null);
    sysMsgView = null;
    orderMsgView.setOnClickListener(null);
    orderMsgView = null;
    bidMsgView.setOnClickListener(null);
    bidMsgView = null;
    enquiryMsgView.setOnClickListener(null);
    enquiryMsgView = null;
    goodsMsgView.setOnClickListener(null);
    goodsMsgView = null;
    costMsgView.setOnClickListener(null);
    costMsgView = null;
    purchaseCounselMsgView.setOnClickListener(null);
    purchaseCounselMsgView = null;
  }
}
