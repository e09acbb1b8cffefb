/*
 * Shows a paged list of order messages with pull-to-refresh and load-more. onCreate binds the
 * views, sets up the list and starts refreshing. The refresh callback resets OFFSET and calls
 * getMsgs(0); the load-more callback calls getMsgs(1) only while mCanLoadMore is true. Each
 * response rewrites OFFSET and mCanLoadMore, and those two fields decide the next request.
 * ButterKnife.bind must run before initUI and initRefresh, because both use the bound views.
 */
package com.talnemex.zhengwuapp.user.ui.msg.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.APP;
import com.talnemex.zhengwuapp.user.base.activitys.UserInfoBasedActvity;
import com.talnemex.zhengwuapp.user.common.UserCache;
import com.talnemex.zhengwuapp.user.common.diver.DividerItemDecoration;
import com.talnemex.zhengwuapp.user.common.network.Network;
import com.talnemex.zhengwuapp.user.model.TMessage;
import com.talnemex.zhengwuapp.user.ui.LoginActivity;
import com.talnemex.zhengwuapp.user.ui.WebViewActivity;
import com.talnemex.zhengwuapp.user.ui.msg.adapter.SysMsgAdapter;
import com.talnemex.zhengwuapp.user.utils.GsonUtil;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Paged list of order messages ("Order"), as SysMsgActivity: pull to refresh loads the first page,
 * and load-more continues from the offset the server returns. Tapping one marks it read and opens
 * its page.
 */
public class OrderMsgActivity extends UserInfoBasedActvity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.title)
    TextView mTitle;
    private SysMsgAdapter msgAdapter;
    /**
     * Stays false until a response brings a full page, so load-more does nothing before the first
     * successful load.
     */
    private boolean mCanLoadMore = false;
    /**
     * Empty asks for the first page; after each page it holds the x-latest-offset header.
     */
    private String OFFSET = "";
    /**
     * Sent as limit. A response with at least this many items is taken to mean more pages may
     * follow.
     */
    private int PAGESIZE = 10;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initRefresh, because beginRefreshing leads to callbacks that read login state
        // and the session.
        mUserCache = UserCache.getInstance(this);
        setContentView(R.layout.recycler_layout);
        mUnbinder = ButterKnife.bind(this);
        APP.getInstance().addActivity(this);
        initUI();
        initRefresh();
    }

    @Override
    public void onUserInfoUpdated(boolean success, int type) {
        if (success) {
            mRefreshLayout.beginRefreshing();
        }
    }

    private void initUI() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_bg), 0);
        mTitle.setText("订单");
        // This override turns off the RecyclerView's own vertical scrolling.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL, 2, R.color.item_decoration));
        msgAdapter = new SysMsgAdapter(getBaseContext());
        mRecyclerView.setAdapter(msgAdapter);
        msgAdapter.setItemClickListener((view, position) -> {
            TMessage item = msgAdapter.getItemData(position);
            // Only unread messages are reported. Both result handlers are empty, so a failed call
            // is ignored and the adapter's item is not changed here.
            if (!item.isRead()) {
                Network.getApiService().markReadId(mUserCache.getUserSession(), item.getId())
                        .subscribeOn(Schedulers.io()).subscribe(response -> {
                        }, e -> {
                        });
            }
            // A message without a URL is still reported read but opens nothing.
            if (!TextUtils.isEmpty(item.getUrl())) {
                startActivity(new Intent(getBaseContext(), WebViewActivity.class)
                        .putExtra("title", item.getTitle()).putExtra("url", item.getUrl()));
            }
        });
    }

    private void initRefresh() {
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getBaseContext(), true));
        mRefreshLayout.setDelegate(this);
        // Triggers the first load as soon as the screen opens, through
        // onBGARefreshLayoutBeginRefreshing.
        mRefreshLayout.beginRefreshing();
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if (LecoUtil.isNetworkAvailable(getBaseContext())) {
            // Clearing OFFSET makes getMsgs ask for the first page again.
            OFFSET = "";
            if (mUserCache.isLogined()) {
                getMsgs(0);
            } else {
                // Logged out, a refresh only stops the spinner and leaves the list unchanged.
                mRefreshLayout.endRefreshing();
            }
        } else {
            mRefreshLayout.endRefreshing();
            LecoUtil.showToast(getBaseContext(), "请检查网络配置");
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // With no further page known, nothing is requested.
        if (mCanLoadMore) {
            if (LecoUtil.isNetworkAvailable(getBaseContext())) {
                if (mUserCache.isLogined()) {
                    getMsgs(1);
                }
            } else {
                mRefreshLayout.endLoadingMore();
                LecoUtil.showToast(getBaseContext(), "请检查网络配置");
            }
        }
        // True whenever more pages are expected and the user is logged in, including the offline
        // branch, where loading-more was already ended. False, for example when the last page had
        // 7 items, means nothing is shown loading.
        return mCanLoadMore && mUserCache.isLogined();
    }

    /**
     * isFirst 0 refreshes (the list is cleared), 1 loads the next page.
     */
    private void getMsgs(int isFirst) {
        // isFirst 0 means a refresh that replaces the list; 1 means the next page, continuing from
        // the current OFFSET.
        Map<String, Object> map = new HashMap<>();
        map.put("offset", OFFSET);
        map.put("info_type", "Order");
        map.put("limit", PAGESIZE);
        mSubscription = Network.getApiService()
                .getMsgs(mUserCache.getUserSession(), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The list is cleared on every refresh response, before the code is checked,
                    // so a 401 or other non-200 refresh leaves it empty.
                    if (isFirst == 0) {
                        msgAdapter.clearItems();
                        mRefreshLayout.endRefreshing();
                    } else {
                        mRefreshLayout.endLoadingMore();
                    }
                    if (response.code() == 200 && response.body() != null) {
                        List<TMessage> tMessages = GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(response.body()),
                                new TypeToken<List<TMessage>>() {
                                }.getType());
                        msgAdapter.addItems(tMessages);
                        // The next request continues from the offset in this header. If the header
                        // is absent, get returns null, and null is sent as the offset.
                        OFFSET = response.headers().get("x-latest-offset");
                        // For example, 10 items gives true and 7 gives false. A non-200 response
                        // leaves the flag as it was.
                        mCanLoadMore = tMessages.size() >= PAGESIZE;
                    }
                    // Only 401 and 403 lead to the login screen; other failure codes only end the
                    // indicator.
                    if (response.code() == 401 || response.code() == 403) {
                        startActivity(new Intent(getBaseContext(), LoginActivity.class));
                    }
                }, e -> {
                    // On error, only the indicator matching the request type is ended; the list,
                    // OFFSET and mCanLoadMore keep their values.
                    if (isFirst == 0) {
                        mRefreshLayout.endRefreshing();
                    } else {
                        mRefreshLayout.endLoadingMore();
                    }
                });
    }
}
