/*
 * Shows the message summary tab and reloads it through the pull-to-refresh layout. onCreateView
 * binds the views, makes this fragment the refresh delegate and calls onUserInfoUpdated. When
 * logged in, that begins refreshing, which calls onBGARefreshLayoutBeginRefreshing. That method
 * fetches msgSummary and fills seven rows through showKind. mUserCache, mUnbinder and
 * mSubscription are fields this class sets but does not declare; mUserCache must be set before the
 * first refresh, because both callbacks read it.
 */
package com.talnemex.zhengwuapp.user.ui.home.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.flyco.roundview.RoundTextView;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.base.fragment.UserInfoBasedFragment;
import com.talnemex.zhengwuapp.user.common.UserCache;
import com.talnemex.zhengwuapp.user.common.network.Network;
import com.talnemex.zhengwuapp.user.ui.LoginActivity;
import com.talnemex.zhengwuapp.user.ui.msg.activitys.BidMsgActivity;
import com.talnemex.zhengwuapp.user.ui.msg.activitys.CostMsgActivity;
import com.talnemex.zhengwuapp.user.ui.msg.activitys.EnquiryMsgActivity;
import com.talnemex.zhengwuapp.user.ui.msg.activitys.GoodsCostActivity;
import com.talnemex.zhengwuapp.user.ui.msg.activitys.MsgSettingActivity;
import com.talnemex.zhengwuapp.user.ui.msg.activitys.OrderMsgActivity;
import com.talnemex.zhengwuapp.user.ui.msg.activitys.PurchaseCounselMsgActivity;
import com.talnemex.zhengwuapp.user.ui.msg.activitys.SysMsgActivity;
import com.talnemex.zhengwuapp.user.utils.GsonUtil;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;
import com.talnemex.zhengwuapp.user.views.lazy.LazyFragmentPagerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 消息 tab: for each kind of message the latest one's title and time and the unread count; each
 * row opens the list of its kind. Logged out, it shows the login tip instead.
 */
public class MsgFragment extends UserInfoBasedFragment implements LazyFragmentPagerAdapter.Laziable, BGARefreshLayout.BGARefreshLayoutDelegate {
    @BindView(R.id.refresh)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.setting)
    ImageView setting;
    @BindView(R.id.login_tip)
    View mLoginTip;
    @BindView(R.id.login_btn)
    View mLoginBtn;
    @BindView(R.id.sys_count)
    RoundTextView mSysCount;
    @BindView(R.id.order_count)
    RoundTextView morder_count;
    @BindView(R.id.bid_count)
    RoundTextView mbid_count;
    @BindView(R.id.enquiry_count)
    RoundTextView menquiry_count;
    @BindView(R.id.goods_count)
    RoundTextView mgoods_count;
    @BindView(R.id.cost_count)
    RoundTextView mcost_count;
    @BindView(R.id.msg_count)
    RoundTextView mmsg_count;
    @BindView(R.id.goods_item)
    View goods_item;
    @BindView(R.id.fee_item)
    View fee_item;
    @BindView(R.id.contact_item)
    View contact_item;
    @BindView(R.id.enq_item)
    View enq_item;
    @BindView(R.id.sys_time)
    TextView sysTime;
    @BindView(R.id.sys_msg_tip)
    TextView sysTip;
    @BindView(R.id.order_time)
    TextView orderTime;
    @BindView(R.id.order_msg_tip)
    TextView orderTip;
    @BindView(R.id.bid_time)
    TextView bidTime;
    @BindView(R.id.bid_msg_tip)
    TextView bidTip;
    @BindView(R.id.enq_time)
    TextView enqTime;
    @BindView(R.id.enq_tip)
    TextView enqTip;
    @BindView(R.id.goods_time)
    TextView goodsTime;
    @BindView(R.id.goods_tip)
    TextView goodsTip;
    @BindView(R.id.cost_time)
    TextView costTime;
    @BindView(R.id.cost_tip)
    TextView costTip;
    @BindView(R.id.cg_time)
    TextView cgTime;
    @BindView(R.id.cg_tip)
    TextView cgTip;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Assigned before anything else because the onUserInfoUpdated call below and the refresh
        // delegate both call isLogined on it.
        mUserCache = UserCache.getInstance(getActivity());
        View view = inflater.inflate(R.layout.msg_fm_layout, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), false));
        // With this fragment as delegate, every beginRefreshing call, including the pull gesture,
        // ends up in onBGARefreshLayoutBeginRefreshing.
        mRefreshLayout.setDelegate(this);
        mLoginBtn.setOnClickListener(v -> startActivity(new Intent(getActivity(), LoginActivity.class)));
        // Sets the initial state from the cached login. The type argument is not read by
        // onUserInfoUpdated.
        onUserInfoUpdated(mUserCache.isLogined(), 0);
        return view;
    }

    /**
     * Logged in, hides the login tip and reloads the summary; logged out, shows the tip.
     */
    @Override
    public void onUserInfoUpdated(boolean login, int type) {
        mLoginTip.setVisibility(login ? View.GONE : View.VISIBLE);
        if (login) {
            // beginRefreshing calls onBGARefreshLayoutBeginRefreshing through the delegate set in
            // onCreateView, so a login reloads the summary without a pull.
            mRefreshLayout.beginRefreshing();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull while logged out only stops the spinner; the rows keep whatever they last showed.
        if (!mUserCache.isLogined()) {
            mRefreshLayout.endRefreshing();
            return;
        }
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // because onNext touches views.
        mSubscription = Network.getApiService().msgSummary(mUserCache.getUserSession())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only stops the spinner; counts, titles and times stay
                        // as they were.
                        mRefreshLayout.endRefreshing();
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        // The spinner is stopped before parsing, so a JSONException or a 401 still
                        // leaves it stopped.
                        mRefreshLayout.endRefreshing();
                        if (response.code() == 200 && response.body() != null) {
                            try {
                                // One entry per kind: {unread, title, timestamp} of its latest message.
                                JSONObject summary = new JSONObject(GsonUtil.getGson().toJson(response.body()));
                                // getJSONObject throws when a key is missing, which ends the
                                // sequence. For example, with no "Enquiry" key, the Comm, Order
                                // and Bidding rows update, but Enquiry, Goods, Fee and Counsel
                                // keep their old values.
                                showKind(summary.getJSONObject("Comm"), mSysCount, sysTime, sysTip);
                                showKind(summary.getJSONObject("Order"), morder_count, orderTime, orderTip);
                                showKind(summary.getJSONObject("Bidding"), mbid_count, bidTime, bidTip);
                                showKind(summary.getJSONObject("Enquiry"), menquiry_count, enqTime, enqTip);
                                showKind(summary.getJSONObject("Goods"), mgoods_count, goodsTime, goodsTip);
                                showKind(summary.getJSONObject("Fee"), mcost_count, costTime, costTip);
                                showKind(summary.getJSONObject("Counsel"), mmsg_count, cgTime, cgTip);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Only 401 and 403 open the login screen; any other non-200 code is
                        // ignored.
                        if (response.code() == 401 || response.code() == 403) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                    }
                });
    }

    /**
     * Fills one row from one kind's object. A missing "unread" reads as 0, a missing "title" reads
     * as an empty string, and a missing "timestamp" clears the time.
     */
    private void showKind(JSONObject kind, RoundTextView count, TextView time, TextView tip) {
        int unread = kind.optInt("unread");
        count.setText("" + unread);
        // The badge is shown only when there is something unread. For example, unread 3 shows "3",
        // while 0 hides it and leaves its text as "0".
        count.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        tip.setText(kind.optString("title"));
        time.setText(kind.has("timestamp") ? LecoUtil.formatTimestamp(kind.optLong("timestamp")) : "");
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout there is no load-more here; the summary is a single
        // response.
        return false;
    }

    /**
     * Each click handler opens the list activity for one row. goods_msg opens GoodsCostActivity
     * and cost_msg opens CostMsgActivity.
     */
    @OnClick(R.id.setting)
    void setting() {
        startActivity(new Intent(getActivity(), MsgSettingActivity.class));
    }

    @OnClick(R.id.sys_msg)
    void sysMsg() {
        startActivity(new Intent(getActivity(), SysMsgActivity.class));
    }

    @OnClick(R.id.order_msg)
    void orderMsg() {
        startActivity(new Intent(getActivity(), OrderMsgActivity.class));
    }

    @OnClick(R.id.bid_msg)
    void bidMsg() {
        startActivity(new Intent(getActivity(), BidMsgActivity.class));
    }

    @OnClick(R.id.enquiry_msg)
    void enquiryMsg() {
        startActivity(new Intent(getActivity(), EnquiryMsgActivity.class));
    }

    @OnClick(R.id.goods_msg)
    void goodsMsg() {
        startActivity(new Intent(getActivity(), GoodsCostActivity.class));
    }

    @OnClick(R.id.cost_msg)
    void costMsg() {
        startActivity(new Intent(getActivity(), CostMsgActivity.class));
    }

    @OnClick(R.id.purchase_counsel_msg)
    void purchaseCounselMsg() {
        startActivity(new Intent(getActivity(), PurchaseCounselMsgActivity.class));
    }
}
