/*
 * Loads a paged list of TQuote rows into a BidAdapter under a BGARefreshLayout. The first
 * onCreateView, a pull to refresh and any broadcast of updatedAction() all start a refresh through
 * the layout, which calls load with an empty offset. Load-more continues from the offset the
 * server returned. The four package-private hooks (updatedAction, list, newQuoteScreen and
 * modifyQuoteScreen) let BidFm reuse the whole flow for bids. Row buttons open the modify screen,
 * open the terms web page, or fetch the goods to quote and then open the new-quote screen.
 */
package com.talnemex.zhengwuapp.user.ui.home.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.base.fragment.UserInfoBasedFragment;
import com.talnemex.zhengwuapp.user.common.UserCache;
import com.talnemex.zhengwuapp.user.common.diver.DividerItemDecoration;
import com.talnemex.zhengwuapp.user.common.network.Network;
import com.talnemex.zhengwuapp.user.model.TQuote;
import com.talnemex.zhengwuapp.user.model.TQuoteGoodsVo;
import com.talnemex.zhengwuapp.user.ui.WebViewActivity;
import com.talnemex.zhengwuapp.user.ui.home.adapter.BidAdapter;
import com.talnemex.zhengwuapp.user.ui.quote.activitys.QuoteModifyActivity;
import com.talnemex.zhengwuapp.user.ui.quote.activitys.QuoteNewActivity;
import com.talnemex.zhengwuapp.user.utils.GsonUtil;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 询价: the enquiries open to the user's org, filtered by QuoteFragment's search text and time
 * state, ten a page. A row quotes an enquiry or modifies its quote; the quote screens' broadcast
 * reloads the list.
 */
public class EnquiryFm extends UserInfoBasedFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @BindView(R.id.refresh)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_data)
    View mNoData;

    /**
     * Set after each page. It is true only when the last page came back full, so paging stops
     * after a short page or a non-200 reply.
     */
    private boolean mCanLoadMore = false;
    /**
     * Paging cursor. It is cleared on refresh and replaced by the x-latest-offset header of each
     * 200 reply, and the next load-more sends it back.
     */
    private String OFFSET = "";
    /**
     * Sent as "limit", and also used as the test for a full page in onNext.
     */
    private int PAGESIZE = 10;
    private BidAdapter mAdapter;

    /**
     * Any broadcast of updatedAction() restarts the list from the first page.
     */
    private final BroadcastReceiver mListUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshData();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mUserCache = UserCache.getInstance(getActivity());
        View view = inflater.inflate(R.layout.quote_list_fm_layout, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        initUI();
        // Each created view registers the receiver once, and onDestroyView removes it, so the
        // registrations stay paired.
        getActivity().registerReceiver(mListUpdatedReceiver, new IntentFilter(updatedAction()));
        // The first load also goes through the refresh layout, so the user and network checks run
        // and the offset is reset.
        refreshData();
        return view;
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(mListUpdatedReceiver);
        super.onDestroyView();
    }

    /** Rows show their buttons by the user's org, so a logout takes them away. */
    @Override
    public void onUserInfoUpdated(boolean success, int type) {
        // On logout the rows are cleared straight away; a login does not reload the list here.
        if (!mUserCache.isLogined()) {
            mAdapter.clearItems();
        }
    }

    void refreshData() {
        // Starting the layout's refresh leads to onBGARefreshLayoutBeginRefreshing, which does the
        // loading. Calling load directly would skip the user and network checks.
        mRefreshLayout.beginRefreshing();
    }

    /**
     * Subclasses override this and the three methods below. The receiver is registered with
     * whatever this method returns.
     */
    String updatedAction() {
        return "enquirt list updated broadcast action";
    }

    Observable<Response<Object>> list(String session, Map<String, Object> params) {
        return Network.getApiService().enquiryList(session, params);
    }

    Class<?> newQuoteScreen() {
        return QuoteNewActivity.class;
    }

    Class<?> modifyQuoteScreen() {
        return QuoteModifyActivity.class;
    }

    private void initUI() {
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 10, R.color.item_decoration));
        mAdapter = new BidAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new BidAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
            }

            @Override
            public void onItemHandleClick(View v, int position) {
                Intent intent = new Intent(getActivity(), modifyQuoteScreen());
                // The whole TQuote is passed as extra "data" for the modify screen to read.
                intent.putExtra("data", mAdapter.getItemData(position));
                startActivity(intent);
            }

            @Override
            public void onItemHandle2Click(View v, int position) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "商务条款及其他");
                // The string concatenation makes the extra a String even when getTermsUrl returns
                // null.
                intent.putExtra("url", "" + mAdapter.getItemData(position).getTermsUrl());
                startActivity(intent);
            }

            @Override
            public void onItemBidClick(View v, int position) {
                // The goods are fetched first; the new-quote screen opens only if that request
                // returns 200.
                quoteGoodsList(mAdapter.getItemData(position));
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if (mUserCache.getmUser() == null) {
            // The lists are the org's and their rows read the user: the tab reloads them once the
            // user is known.
            mRefreshLayout.endRefreshing();
        } else if (LecoUtil.isNetworkAvailable(getActivity())) {
            // A refresh always starts from the first page.
            OFFSET = "";
            load(OFFSET, true);
        } else {
            LecoUtil.showToast(getActivity(), "请检查网络配置");
            mRefreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The return value tells the layout whether a load was started.
        if (mCanLoadMore) {
            load(OFFSET, false);
        }
        return mCanLoadMore;
    }

    private void load(String offset, final boolean first) {
        // keyword and state are read from QuoteFragment's static fields on each call, so a change
        // there takes effect from the next refresh or page.
        Map<String, Object> params = new HashMap<>();
        params.put("offset", offset);
        params.put("limit", PAGESIZE);
        params.put("keyword", QuoteFragment.queryStr);
        params.put("state", QuoteFragment.timeState);
        // Goes through list(), so BidFm's override sends the same params to the bid endpoint.
        mSubscription = list(mUserCache.getUserSession(), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // first records which indicator this call started, so only that indicator
                        // is ended. An error leaves the rows, OFFSET and mCanLoadMore as they
                        // were.
                        if (first) {
                            mRefreshLayout.endRefreshing();
                        } else {
                            mRefreshLayout.endLoadingMore();
                        }
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        if (first) {
                            mRefreshLayout.endRefreshing();
                            // Rows are cleared only when a refresh reply arrives, so the old list
                            // stays visible while the refresh loads.
                            mAdapter.clearItems();
                        } else {
                            mRefreshLayout.endLoadingMore();
                        }
                        List<TQuote> list = null;
                        if (response.code() == 200) {
                            // The body arrives as an untyped Object. Writing it back to JSON and
                            // reading it with the TypeToken turns it into a List<TQuote>.
                            list = GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(response.body()),
                                    new TypeToken<List<TQuote>>() {
                                    }.getType());
                            mAdapter.addItems(list);
                            OFFSET = response.headers().get("x-latest-offset");
                        }
                        // For example, a page of 10 rows with limit 10 allows another load. A page
                        // of 7 rows, or a non-200 reply where list stays null, ends paging.
                        mCanLoadMore = list != null && list.size() >= PAGESIZE;
                        // A non-200 refresh has already cleared the rows, so in that case the
                        // no-data view shows.
                        mNoData.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /** Fetches what the enquiry asks to be quoted, then opens the new-quote screen on it. */
    private void quoteGoodsList(final TQuote quote) {
        // The goods are looked up by the enquiry's package id.
        mSubscription = Network.getApiService().quoteGoodsList(mUserCache.getUserSession(), quote.getPackageId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LecoUtil.showToast(getActivity(), "请检查网络配置");
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        if (response.code() == 200) {
                            Intent intent = new Intent(getActivity(), newQuoteScreen());
                            intent.putExtra("name", quote.getNoticeTitle());
                            // The same JSON round trip as in load, here producing a single
                            // TQuoteGoodsVo.
                            intent.putExtra("data", GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(response.body()), TQuoteGoodsVo.class));
                            // The enquiry itself goes along as "quote", beside its title and its
                            // goods.
                            intent.putExtra("quote", quote);
                            startActivity(intent);
                        } else {
                            LecoUtil.showToast(getActivity(), "获取报价商品失败");
                        }
                    }
                });
    }
}
