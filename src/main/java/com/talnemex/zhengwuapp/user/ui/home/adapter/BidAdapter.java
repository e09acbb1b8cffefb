/*
 * Shows a list of TQuote records as bid rows with a title, price, enquiry-type badge, delivery,
 * publish time, countdown, tags and up to three action buttons. Button visibility depends on the
 * current time relative to the enquiry start and end, and on the cached user's org class.
 * onCreateViewHolder inflates bid_item, and the holder binds its views through ButterKnife.
 * onBindViewHolder wires the row click, then calls bindViewData with the item from getItemData.
 * Every click goes, with its row position, to the single ItemClickListener stored by
 * setItemClickListener. When a row's countdown ends, that row is rebound so it moves on to its
 * next phase.
 */
package com.talnemex.zhengwuapp.user.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.iwgang.countdownview.CountdownView;

import com.flyco.roundview.RoundTextView;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.base.adapter.BaseRecyclerAdapter;
import com.talnemex.zhengwuapp.user.common.UserCache;
import com.talnemex.zhengwuapp.user.model.TQuote;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;
import com.talnemex.zhengwuapp.user.views.flow.FlowTagLayout;
import com.talnemex.zhengwuapp.user.views.flow.TagInfo;

import java.util.ArrayList;
import java.util.List;

public class BidAdapter extends BaseRecyclerAdapter<TQuote> {

    public BidAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The lambda reads mItemClickListener at click time, so a listener set after binding still
        // receives clicks. The position is the one given to this bind call.
        holder.itemView.setOnClickListener((view) -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, position);
            }
        });
        // onCreateViewHolder only ever returns MyViewHolder, so this check passes for every holder
        // this adapter created.
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).bindViewData(getItemData(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from bid_item with no parent.
        View itemView = View.inflate(mContext, R.layout.bid_item, null);
        return new MyViewHolder(itemView);
    }

    /**
     * This is an inner, non-static class so it can use the adapter's listener, context and
     * notifyItemChanged. Its view fields are filled by ButterKnife.bind in the constructor.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextView mTitle;

        @BindView(R.id.status)
        RoundTextView mStatus;

        @BindView(R.id.price)
        TextView mPrice;

        @BindView(R.id.bid_count)
        TextView mBidCount;

        @BindView(R.id.time)
        TextView mTime;

        @BindView(R.id.tag)
        FlowTagLayout mTag;

        @BindView(R.id.last_time_tip)
        TextView mLastTimeTip;

        @BindView(R.id.publish_time)
        TextView mPublishTime;

        @BindView(R.id.last_time)
        CountdownView mLastTime;

        @BindView(R.id.handle)
        RoundTextView mHandle;

        @BindView(R.id.handle2)
        RoundTextView mHandle2;

        @BindView(R.id.bid)
        RoundTextView mBid;


        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Sets every view on each call. Holders are reused for other rows, so text or visibility
         * left over from a previous row would otherwise show.
         */
        public void bindViewData(TQuote data, int position) {
            mTitle.setText(data.getNoticeTitle());
            // All three button listeners are reattached on each bind, so each button reports the
            // position of the row currently shown.
            mHandle.setOnClickListener((view) -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemHandleClick(view, position);
                }
            });
            mHandle2.setOnClickListener((view) -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemHandle2Click(view, position);
                }
            });
            mBid.setOnClickListener((view) -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemBidClick(view, position);
                }
            });
            // A null or empty total clears the price text so a recycled row keeps no old price.
            // For example, a total of "1200" shows as "￥" followed by LecoUtil's formatting of
            // "1200".
            if (!TextUtils.isEmpty(data.getTotalLimit())){
                mPrice.setText("￥" + LecoUtil.formatStrPrice(data.getTotalLimit()));
            } else {
                mPrice.setText("");
            }

            // Enquiry type 3 shows "政" on the theme_bg colour, type 4 shows "自" on the no_ans
            // colour, and null or any other type hides the badge. update() on the delegate applies
            // the new background.
            if (data.getEnqType() != null) {
                if (data.getEnqType() == 3) {
                    mStatus.setText("政");
                    mStatus.setVisibility(View.VISIBLE);
                    mStatus.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.theme_bg)).update();
                } else if (data.getEnqType() == 4) {
                    mStatus.setText("自");
                    mStatus.setVisibility(View.VISIBLE);
                    mStatus.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.no_ans)).update();
                } else {
                    mStatus.setVisibility(View.GONE);
                }
            } else {
                mStatus.setVisibility(View.GONE);
            }

            mTime.setText(data.getDelivery());

            mPublishTime.setText(LecoUtil.formatTimestamp(data.getPublishTime()));

            // The phase is picked from the clock once per bind: before enqStartTime; from the
            // start up to, but not including, enqEndTime; or after that. The last case also covers
            // any row whose end is at or before its start.
            long nowTime = System.currentTimeMillis();
            if (nowTime < data.getEnqStartTime()) { // 未开始
                    // Only users whose org class string contains "5" get buttons (none once the
                    // session has ended). Without a quote id, bid is never offered before the start.
                    if (UserCache.getInstance(mContext).getmUser() != null && UserCache.getInstance(mContext).getmUser().getOrg_class_no().contains("5")){
                        if (TextUtils.isEmpty(data.getQuoteId())){
                            mHandle.setVisibility(View.GONE);
                            mHandle2.setVisibility(View.GONE);
                            mBid.setVisibility(View.GONE);
                        } else {
                            mHandle.setVisibility(View.VISIBLE);
                            mHandle2.setVisibility(View.VISIBLE);
                            mBid.setVisibility(View.GONE);
                        }
                    } else {
                        mHandle.setVisibility(View.GONE);
                        mHandle2.setVisibility(View.GONE);
                        mBid.setVisibility(View.GONE);
                    }

                mLastTimeTip.setText("即将开始");
                mLastTimeTip.setVisibility(View.VISIBLE);
                mLastTime.setVisibility(View.VISIBLE);
                // The countdown runs for the remaining milliseconds. For example, a start 90000 ms
                // after now counts down 90 seconds.
                mLastTime.start(data.getEnqStartTime() - nowTime);
            } else if (nowTime >= data.getEnqStartTime() && nowTime < data.getEnqEndTime()) {// 正在进行
                mLastTimeTip.setText("正在进行");
                mLastTimeTip.setVisibility(View.VISIBLE);
                mLastTime.setVisibility(View.VISIBLE);
                mLastTime.start(data.getEnqEndTime() - nowTime);
                // During the session, a qualifying user sees only the bid button on a row without
                // a quote id. On a row with a quote id, the two handle buttons replace it. All
                // other users see no buttons.
                if (UserCache.getInstance(mContext).getmUser() != null && UserCache.getInstance(mContext).getmUser().getOrg_class_no().contains("5")){
                    if (TextUtils.isEmpty(data.getQuoteId())){
                        mHandle.setVisibility(View.GONE);
                        mHandle2.setVisibility(View.GONE);
                        mBid.setVisibility(View.VISIBLE);
                    } else {
                        mHandle.setVisibility(View.VISIBLE);
                        mHandle2.setVisibility(View.VISIBLE);
                        mBid.setVisibility(View.GONE);
                    }
                } else {
                    mHandle.setVisibility(View.GONE);
                    mHandle2.setVisibility(View.GONE);
                    mBid.setVisibility(View.GONE);
                }
            } else { // 已结束
                // Ended rows hide the timing views and all three buttons.
                mLastTimeTip.setVisibility(View.GONE);
                mLastTime.setVisibility(View.GONE);
                mHandle.setVisibility(View.GONE);
                mHandle2.setVisibility(View.GONE);
                mBid.setVisibility(View.GONE);
            }

            // When the countdown reaches zero, the row is rebound and its phase re-evaluated. An
            // upcoming row becomes ongoing with a new countdown to enqEndTime, and an ongoing row
            // becomes ended.
            mLastTime.setOnCountdownEndListener((cv) -> {
                notifyItemChanged(position);
            });

            // Builds three tags in fixed order with ids 1 to 3. A fresh TagAdapter on each bind
            // replaces the previous row's tags.
            List<TagInfo> tagInfoList = new ArrayList<>();
            tagInfoList.add(new TagInfo(false, "包:" + data.getPackageNo(), 1));
            tagInfoList.add(new TagInfo(false, "商品总数:" + data.getGoodsNum(), 2));
            tagInfoList.add(new TagInfo(false, data.getStockDir(), 3));
            TagAdapter tagAdapter = new TagAdapter(mContext, tagInfoList);
            mTag.setAdapter(tagAdapter);
            tagAdapter.notifyDataSetChanged();
        }
    }

    /* 点击点击事件 */
    private ItemClickListener mItemClickListener;

    // 设置onClickListeners
    public void setItemClickListener(ItemClickListener listener) {
        // Replaces any earlier listener. Passing null stops all click callbacks, since every
        // lambda checks for null.
        this.mItemClickListener = listener;
    }

    // 自定义点击事件
    public interface ItemClickListener {
        /* 点击单项 */
        void onItemClick(View v, int position);

        /**
         * Fired from the handle button. That button is shown only to users whose org class
         * contains "5", on rows with a quote id, before the session ends.
         */
        void onItemHandleClick(View v, int position);

        void onItemHandle2Click(View v, int position);

        /**
         * Fired from the bid button. That button is shown only during the session, to such users,
         * on rows without a quote id.
         */
        void onItemBidClick(View v, int position);
    }
}
