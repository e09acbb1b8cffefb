/*
 * Shows a list of procurement notices as rows with a title, source badge, tag strip, budget,
 * counts, publish time and a bid-stage countdown. The adapter creates one MyViewHolder per row. On
 * each bind it attaches a row click that reports the bound position to an optional listener, then
 * has the holder fill its views from the TNotice at that position. The holder picks the countdown
 * target from the current clock and the notice's bid begin, bid end and open-bid times. When a
 * countdown reaches zero, it asks the adapter to rebind that row so the next stage is chosen.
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
import com.talnemex.zhengwuapp.user.model.TNotice;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;
import com.talnemex.zhengwuapp.user.views.flow.FlowTagLayout;
import com.talnemex.zhengwuapp.user.views.flow.TagInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PurchaseNoticeAdapter extends BaseRecyclerAdapter<TNotice> {

    /**
     * Optional; while it is null, row clicks do nothing.
     */
    private ItemClickListener mItemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public PurchaseNoticeAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Set on every bind, so the click reports the position from the latest bind of this
        // recycled row.
        holder.itemView.setOnClickListener(view -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, position);
            }
        });
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).bindViewData(getItemData(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent, so the recycler gives the row its default layout params
        // rather than those on the layout's root.
        View view = View.inflate(mContext, R.layout.purchase_notice_item, null);
        return new MyViewHolder(view);
    }

    /**
     * Holds one row's views. The ButterKnife binding fills the annotated fields in the
     * constructor, so bindViewData relies on that having run.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.w_src)           RoundTextView        mSrc;
        @BindView(R.id.before)          TextView             mBefore;
        @BindView(R.id.title_tv)        TextView             mTitle;
        @BindView(R.id.status)          RoundTextView        mStatus;
        @BindView(R.id.price)           TextView             mPrice;
        @BindView(R.id.tag)             FlowTagLayout        mTag;
        @BindView(R.id.time_tip)        TextView             mTimeTip;
        @BindView(R.id.packageNum)      TextView             mPackageNum;
        @BindView(R.id.viewCount)       TextView             mViewCount;
        @BindView(R.id.time_item)       View                 time_item;
        @BindView(R.id.open_time)       TextView             open_time;
        @BindView(R.id.time)            CountdownView        mTime;


        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindViewData(TNotice notice, final int position) {
            // First visibility pass by notice type: a type below 300, or exactly 309 or 400, shows
            // the status and countdown, and any other type hides them. The state branch further
            // down sets these views again.
            if (notice.getNoticeType() < 300){
                mStatus.setVisibility(View.VISIBLE);
                mTimeTip.setVisibility(View.VISIBLE);
                mTime.setVisibility(View.VISIBLE);
            }else if (notice.getNoticeType() == 309 || notice.getNoticeType() == 400){
                mStatus.setVisibility(View.VISIBLE);
                mTimeTip.setVisibility(View.VISIBLE);
                mTime.setVisibility(View.VISIBLE);
            }else {
                mStatus.setVisibility(View.GONE);
                mTimeTip.setVisibility(View.GONE);
                mTime.setVisibility(View.GONE);
            }

            mTitle.setText(notice.getTitle());

            // Tags are rebuilt on every bind in this order: district, purchase way, each directory
            // entry, change count. Each tag gets its own kind number, 1 to 4, as the third
            // argument.
            List<TagInfo>   tagInfos = new ArrayList<>();
            if (!TextUtils.isEmpty(notice.getDistrictName())){
                tagInfos.add(new TagInfo(false, notice.getDistrictName(), 1));
            }

            // Known way codes map to fixed labels. An unknown code such as 900 is shown as its
            // number text "900".
            if (notice.getProjectPurchaseWay() != null){
                TagInfo wayTag = new TagInfo(false, "", 2);
                switch (notice.getProjectPurchaseWay()){
                    case 100:
                        wayTag.setText("公开招标");
                        break;
                    case 200:
                        wayTag.setText("邀请招标");
                        break;
                    case 300:
                        wayTag.setText("竞争性谈判");
                        break;
                    case 400:
                        wayTag.setText("询价");
                        break;
                    case 500:
                        wayTag.setText("单一来源");
                        break;
                    case 600:
                        wayTag.setText("协议供货");
                        break;
                    case 700:
                        wayTag.setText("定点采购");
                        break;
                    case 800:
                        wayTag.setText("竞争性磋商");
                        break;
                    case 6001:
                        wayTag.setText("协议竞价");
                        break;
                    case 6002:
                        wayTag.setText("电子反拍");
                        break;
                    case 6003:
                        wayTag.setText("网上询价");
                        break;
                    default:
                        wayTag.setText(notice.getProjectPurchaseWay() + "");
                }
                tagInfos.add(wayTag);
            }

            if (!TextUtils.isEmpty(notice.getProjectDirectoryName())){
                // A comma list makes one tag per entry, so "A,B" gives two tags. String.split
                // drops trailing empty entries, so "A,B," also gives two, while "A,,B" gives an
                // empty middle tag.
                if (notice.getProjectDirectoryName().contains(",")) {
                    for (String data : notice.getProjectDirectoryName().split(",")){
                        tagInfos.add(new TagInfo(false, "" + data, 3));
                    }
                }else {
                    tagInfos.add(new TagInfo(false, "" + notice.getProjectDirectoryName(), 3));
                }

            }

            // Only a non-null, non-zero count gets a tag; for example, 3 gives "变更3次".
            if (notice.getModifyCount() != null && notice.getModifyCount() != 0){
                tagInfos.add(new TagInfo(false, "变更" +  notice.getModifyCount() + "次", 4));
            }
            // A new TagAdapter is set on each bind, replacing the tags of whichever notice this
            // row showed before.
            TagAdapter tagAdapter = new TagAdapter(mContext, tagInfos);
            mTag.setAdapter(tagAdapter);
            tagAdapter.notifyDataSetChanged();

            // The budget is formatted by LecoUtil and prefixed with the yuan sign. A null or empty
            // budget, or one starting with 0 such as "0" or "0.00", hides the price.
            if (!TextUtils.isEmpty(notice.getProjectBudget())){
                String budget = notice.getProjectBudget();
                mPrice.setText("￥" + LecoUtil.formatStrPrice(budget));
                if (budget.startsWith("0")){  // 当前开头是0则隐藏
                    mPrice.setVisibility(View.GONE);
                }else {
                    mPrice.setVisibility(View.VISIBLE);
                }
            }else {
                mPrice.setVisibility(View.GONE);
            }
            // A null or zero package count clears the text.
            if (notice.getPackageNum() != null && notice.getPackageNum() != 0){
                mPackageNum.setText("包数量：" + notice.getPackageNum());
            }else {
                mPackageNum.setText("");
            }

            // Unlike the package count, a zero view count is still shown; only null clears it.
            if (notice.getViewCount() != null){
                mViewCount.setText("围观次数：" + notice.getViewCount());
            }else {
                mViewCount.setText("");
            }

            if (!TextUtils.isEmpty(notice.getSrc())){
                mSrc.setVisibility(View.VISIBLE);

                // Only "gov" and "xzc" give a badge, each with its own letter and background
                // colour; any other source hides the badge.
                if (notice.getSrc().equals("gov")){
                    mSrc.setText("政");
                    mSrc.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.theme_bg)).update();
                }else if (notice.getSrc().equals("xzc")){
                    mSrc.setText("自");
                    mSrc.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.no_ans)).update();
                }else {
                    mSrc.setVisibility(View.GONE);
                }
            }else {
                mSrc.setVisibility(View.GONE);
            }


            // Read once, so every stage test and countdown length in this bind use the same
            // instant.
            long nowTime = System.currentTimeMillis();
            mBefore.setText(LecoUtil.formatTimestamp(notice.getIat()));

            // States 7 and 8 show only the status text and hide the time row, tip and countdown,
            // whatever the bid times are.
            if (notice.getState()==7){//显示项目取消
                mStatus.setText("项目取消");
                time_item.setVisibility(View.GONE);
                mTimeTip.setVisibility(View.GONE);
                mTime.setVisibility(View.GONE);
            }else if (notice.getState()==8){//显示项目暂停
                mStatus.setText("项目暂停");
                time_item.setVisibility(View.GONE);
                mTimeTip.setVisibility(View.GONE);
                mTime.setVisibility(View.GONE);
            }else{
            mTimeTip.setVisibility(View.VISIBLE);
            mTime.setVisibility(View.VISIBLE);
            // These four notice types skip all time handling: the time row is hidden and the
            // status text is not set here.
            if (notice.getNoticeType()==401 || notice.getNoticeType()==402 || notice.getNoticeType()==3091 || notice.getNoticeType()==4001) {//隐藏倒计时部分
                time_item.setVisibility(View.GONE);
            } else if (notice.getBidBeginTime() != null) {
                time_item.setVisibility(View.VISIBLE);
                    mTime.setVisibility(View.VISIBLE);
                    open_time.setVisibility(View.GONE);
                    mTimeTip.setVisibility(View.VISIBLE);
                // The stage comes from nowTime compared with the begin, end and open times. For
                // example, with now 1000, begin 5000 and end 9000, the first branch runs and
                // counts 4000 ms. At now 6000, the second branch counts 3000 ms to the end.
                if (nowTime < notice.getBidBeginTime()) {//还没发生 距离投标时时间显示
                    mStatus.setText("即将开始");
                    mTimeTip.setText("距离投标开始：");
                    mTime.start(notice.getBidBeginTime() - nowTime);
                    mTime.setVisibility(View.VISIBLE);
                } else if (notice.getBidBeginTime() != null
                        && nowTime >= notice.getBidBeginTime()
                        && notice.getBidEndTime() != null
                        && nowTime <= notice.getBidEndTime()) {//正在发生的距离投标结束
                    mStatus.setText("投标中");
                    mTimeTip.setText("距离投标结束：");

                    mTime.start(notice.getBidEndTime() - nowTime);
                    mTime.setVisibility(View.VISIBLE);
                } else if (notice.getBidEndTime() != null
                        && nowTime > notice.getBidEndTime()
                        && notice.getOpenBidTime() != null
                        && nowTime < notice.getOpenBidTime()) {//已经投标结束了，没开标，距离开标
                    mStatus.setText("投标截止");
                    mTimeTip.setText("距离开标时间：");
                    mTime.start(notice.getOpenBidTime() - nowTime);
                    mTime.setVisibility(View.VISIBLE);
                } else {//全结束了
                    mStatus.setText("投标截止");
                        mTimeTip.setVisibility(View.GONE);
                    mTime.setVisibility(View.GONE);
                }
            } else {
                // Without a bid begin time, the opening time is shown as a fixed date instead of a
                // countdown, and no bid stage. It is formatted as yyyy-MM-dd HH:mm in the device's
                // default time zone.
                mStatus.setText("");
                time_item.setVisibility(View.VISIBLE);
                open_time.setVisibility(View.VISIBLE);
                mTime.setVisibility(View.GONE);
                mTimeTip.setText("开标时间:");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                if (notice.getOpenBidTime() != null) {
                    open_time.setText("" + sdf.format(notice.getOpenBidTime()));
                } else {
                    open_time.setText("");
                }
            }
            }

            // When a countdown reaches zero, the row is rebound, which reads the clock again and
            // moves to the next stage, for example from the begin countdown to the end countdown.
            mTime.setOnCountdownEndListener(cv -> {
                    notifyItemChanged(position);
            });
        }
    }
}
