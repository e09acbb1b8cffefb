/*
 * Shows the user's counsel messages in a pull-to-refresh ListView and pages through them from the
 * server. The refresh layout's delegate callbacks check network and login, then call getMsgs,
 * which fills mList, tells the adapter and ends whichever animation started the load. Row taps and
 * deletes from the adapter go to the server as separate requests whose results are not used.
 */
package com.talnemex.zhengwuapp.user.ui.msg.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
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
import com.talnemex.zhengwuapp.user.common.network.Network;
import com.talnemex.zhengwuapp.user.model.TMsgPurchase;
import com.talnemex.zhengwuapp.user.ui.LoginActivity;
import com.talnemex.zhengwuapp.user.ui.counsel.activitys.AnswerStep1Activity;
import com.talnemex.zhengwuapp.user.ui.msg.adapter.Purchase_counsel_msgAdapter;
import com.talnemex.zhengwuapp.user.utils.GsonUtil;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Paged list of purchase-counsel messages ("Counsel"): new questions in the followed catalogs and
 * answers. Pull to refresh loads the first page, and load-more the next. Tapping one marks it read,
 * and a new question opens the first step of answering it; a swiped row's delete removes the
 * message on the server too.
 */
public class PurchaseCounselMsgActivity extends UserInfoBasedActvity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.listview)
    ListView mListView;
    @BindView(R.id.refresh)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.title)
    TextView mTitle;
    /**
     * Positions given by the adapter's callbacks index this list.
     */
    private List<TMsgPurchase> mList = new ArrayList<>();
    private Purchase_counsel_msgAdapter mAdapter;
    /**
     * Set only by a successful page: true when that page came back full.
     */
    private boolean mCanLoadMore = false;
    private int PAGESIZE = 10;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the views are made, since the refresh and item callbacks read it.
        mUserCache = UserCache.getInstance(this);
        setContentView(R.layout.purchase_counsel_msg_layout);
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
        mTitle.setText("采购咨询");
        mAdapter = new Purchase_counsel_msgAdapter(getBaseContext(), mList);
        mListView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new Purchase_counsel_msgAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TMsgPurchase item = mList.get(position);
                // Only an unread message is marked; the call's reply and errors are dropped, so
                // nothing needs the main thread.
                if (!item.isRead()) {
                    Network.getApiService().markReadId(mUserCache.getUserSession(), item.getId())
                            .subscribeOn(Schedulers.io()).subscribe(response -> {
                            }, e -> {
                            });
                }
                // Only messages whose subtype contains NewQuestion open answering, with
                // business_id as the id extra; others are just marked.
                if (item.getInfo_subtype().contains("NewQuestion")) {
                    startActivity(new Intent(getBaseContext(), AnswerStep1Activity.class).putExtra("id", item.getBusiness_id()));
                }
            }

            @Override
            public void onItemDelete(View view, int position) {
                // The server delete's result is not checked.
                Network.getApiService().deleteMsg(mUserCache.getUserSession(), mList.get(position).getId())
                        .subscribeOn(Schedulers.io()).subscribe(response -> {
                        }, e -> {
                        });
            }
        });
    }

    private void initRefresh() {
        // The true flag turns on the load-more footer that calls
        // onBGARefreshLayoutBeginLoadingMore.
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getBaseContext(), true));
        mRefreshLayout.setDelegate(this);
        // Runs after setDelegate so that the first, automatic refresh reaches this activity.
        mRefreshLayout.beginRefreshing();
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Offline ends the animation with a toast; logged out ends it silently; otherwise page one
        // is requested.
        if (LecoUtil.isNetworkAvailable(getBaseContext())) {
            if (mUserCache.isLogined()) {
                getMsgs(0);
            } else {
                mRefreshLayout.endRefreshing();
            }
        } else {
            mRefreshLayout.endRefreshing();
            LecoUtil.showToast(getBaseContext(), "请检查网络配置");
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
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
        // True tells the layout a page is being loaded; false, as when the last page was short or
        // the user is logged out, tells it there is no more.
        return mCanLoadMore && mUserCache.isLogined();
    }

    /**
     * isFirst 0 refreshes (the list is cleared), 1 loads the next page. The next page starts after
     * the rows shown, not at the server's offset, so rows deleted here do not make it skip one.
     */
    private void getMsgs(int isFirst) {
        Map<String, Object> map = new HashMap<>();
        // A refresh sends an empty offset; load-more sends the number of rows held, e.g. 20 after
        // two full pages, so the server continues at row 20.
        map.put("offset", isFirst == 0 ? "" : String.valueOf(mList.size()));
        map.put("info_type", "Counsel");
        map.put("limit", PAGESIZE);
        // The request runs on the io scheduler and its result is handled on the main thread, where
        // views and mList may be touched.
        mSubscription = Network.getApiService()
                .getMsgs(mUserCache.getUserSession(), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The old rows are cleared only when the refresh is answered, so they stay on
                    // screen while it runs; a refresh answered with a non-200 code leaves the list
                    // empty.
                    if (isFirst == 0) {
                        mList.clear();
                        mRefreshLayout.endRefreshing();
                    } else {
                        mRefreshLayout.endLoadingMore();
                    }
                    if (response.code() == 200 && response.body() != null) {
                        // The body is written back to JSON and read again to get a typed
                        // List<TMsgPurchase>.
                        List<TMsgPurchase> page = GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(response.body()),
                                new TypeToken<List<TMsgPurchase>>() {
                                }.getType());
                        mList.addAll(page);
                        // With PAGESIZE 10, a page of 10 allows another load and a page of 7 ends
                        // paging.
                        mCanLoadMore = page.size() >= PAGESIZE;
                    }
                    mAdapter.notifyDataSetChanged();
                    // An expired or refused session opens the login screen after the list is
                    // shown.
                    if (response.code() == 401 || response.code() == 403) {
                        startActivity(new Intent(getBaseContext(), LoginActivity.class));
                    }
                }, e -> {
                    // An error only stops the animation: mList and mCanLoadMore keep their values.
                    if (isFirst == 0) {
                        mRefreshLayout.endRefreshing();
                    } else {
                        mRefreshLayout.endLoadingMore();
                    }
                });
    }
}
