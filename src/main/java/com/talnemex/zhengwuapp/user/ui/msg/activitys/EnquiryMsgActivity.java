/*
 * Shows the signed-in user's enquiry messages as a paged list with pull-to-refresh and load-more.
 * The refresh layout's delegate callbacks call getMsgs, which requests one page of "Enquiry"
 * messages on an IO thread and handles the reply on the main thread. A refresh replaces the list
 * and a load-more appends to it. OFFSET, mCanLoadMore and isFirst carry the paging state between
 * requests, and OFFSET is taken from each reply's x-latest-offset header. Tapping an unread item
 * sends a mark-read request, and an item with a URL opens in WebViewActivity.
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

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 询价消息
 */
public class EnquiryMsgActivity extends UserInfoBasedActvity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.refresh)
    BGARefreshLayout mRefreshLayout;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Created in initUI, but attached to the RecyclerView only after a successful page has been
     * parsed in getMsgs.
     */
    private SysMsgAdapter msgAdapter;

    /**
     * True only when the last parsed page held at least PAGESIZE items; load-more requests are
     * sent only while it is true.
     */
    private boolean mCanLoadMore = false;
    private int isFirst = 0;    //0是下拉刷新，1是加载更多
    /**
     * Paging cursor sent as the offset option. It is reset to empty on each refresh and replaced
     * by the x-latest-offset response header after each parsed page.
     */
    private String OFFSET = "";
    /**
     * Sent as the limit option, and also compared with the number of items returned to decide
     * whether another page may exist.
     */
    private int PAGESIZE = 10;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mUserCache and the view binding must be set before initRefresh, because starting a
        // refresh runs the delegate, which reads both the cache and mRefreshLayout.
        mUserCache = UserCache.getInstance(this);
        setContentView(R.layout.recycler_layout);
        mUnbinder = ButterKnife.bind(this);
        APP.getInstance().addActivity(this);
        initRefresh();
        initUI();
    }

    @Override
    public void onUserInfoUpdated(boolean isLogined, int type) {
        // When told the user is logged in, this starts a new pull-to-refresh so the list is
        // fetched with the current session; a logged-out update leaves the list as it is.
        if (isLogined)
            mRefreshLayout.beginRefreshing();
    }

    private void initUI() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_bg), 0);
        mTitle.setText("询价");

        // This layout manager reports that it cannot scroll vertically, so the RecyclerView does
        // not scroll the list itself.
        LinearLayoutManager manager = new LinearLayoutManager(getBaseContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        RecyclerView.ItemDecoration divider = new DividerItemDecoration(getBaseContext(),
                LinearLayoutManager.VERTICAL, 2, R.color.item_decoration);
        mRecyclerView.addItemDecoration(divider);

        msgAdapter = new SysMsgAdapter(getBaseContext());
        // The tapped item is read from the adapter by position. The mark-read request is
        // fire-and-forget, and the item's local read flag is not changed here.
        msgAdapter.setItemClickListener((view, position) -> {
            if (!msgAdapter.getItemData(position).isRead()) {
                markReadId(msgAdapter.getItemData(position).getId(), mUserCache.getUserSession());
            }
            if (!TextUtils.isEmpty(msgAdapter.getItemData(position).getUrl())) {
                Intent intent = new Intent(getBaseContext(), WebViewActivity.class);
                intent.putExtra("title", "" + msgAdapter.getItemData(position).getTitle());
                intent.putExtra("url", "" + msgAdapter.getItemData(position).getUrl());
                startActivity(intent);
            }
        });
    }

    /**
     * The delegate is registered before beginRefreshing, so the first load goes through
     * onBGARefreshLayoutBeginRefreshing like any later pull.
     */
    private void initRefresh() {
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getBaseContext(), true));
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.beginRefreshing();
    }

    @OnClick(R.id.back)
    void back() {
        this.finish();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // With no network, the indicator is ended at once and a toast is shown, and the paging
        // state is left unchanged.
        if (LecoUtil.isNetworkAvailable(getBaseContext())) {
            // Clearing the cursor and setting mode 0 makes the request fetch the first page, and
            // makes the reply replace the list.
            OFFSET = "";
            isFirst = 0;
            // If the user is not logged in, the indicator is ended without sending a request.
            if (mUserCache.isLogined())
                getMsgs(OFFSET, "Enquiry", mUserCache.getUserSession(), isFirst);
            else
                mRefreshLayout.endRefreshing();
        } else {
            mRefreshLayout.endRefreshing();
            LecoUtil.showToast(getBaseContext(), "请检查网络配置");
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns true only when another page may exist and the user is logged in; in that case
        // getMsgs ends the loading indicator once the reply arrives. With no network, the
        // indicator is ended here, and the return value still follows mCanLoadMore and the login
        // state.
        if (mCanLoadMore) {
            if (LecoUtil.isNetworkAvailable(getBaseContext())) {
                // OFFSET is kept as it is, so the request continues from the cursor of the last
                // page.
                isFirst = 1;
                if (mUserCache.isLogined())
                    getMsgs(OFFSET, "Enquiry", mUserCache.getUserSession(), isFirst);
            } else {
                mRefreshLayout.endLoadingMore();
                LecoUtil.showToast(getBaseContext(), "请检查网络配置");
            }
        }
        return mCanLoadMore && mUserCache.isLogined();
    }

    /**
     * The isFirst parameter shadows the field, so the observer uses the mode captured when the
     * request was made. For example, a refresh sends offset "", info_type "Enquiry" and limit 10.
     */
    private void getMsgs(String offset, String info_type, String accesstoken, int isFirst) {
        Map<String, Object> options = new HashMap<>();
        options.put("offset", offset);
        options.put("info_type", info_type);
        options.put("limit", PAGESIZE);

        // The request runs on an IO thread and its result is delivered on the main thread, where
        // views may be touched. The subscription is stored in the inherited mSubscription field.
        mSubscription = Network.getApiService().getMsgs(accesstoken, options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the matching indicator is ended; the list, the cursor
                        // and mCanLoadMore stay unchanged.
                        if (isFirst == 0) {
                            mRefreshLayout.endRefreshing();
                        } else {
                            mRefreshLayout.endLoadingMore();
                        }
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        // The indicator is ended, and for a refresh the list is cleared, before
                        // the status code is checked. So a refresh that gets a non-200 reply
                        // leaves the list empty.
                        if (isFirst == 0) {
                            msgAdapter.clearItems();
                            mRefreshLayout.endRefreshing();
                        } else {
                            mRefreshLayout.endLoadingMore();
                        }
                        if (response.code() == 200 && response.body() != null) {
                            // The body arrives as a generic Object, so it is serialized back to
                            // JSON text and parsed as an array. A body that is not a JSON array
                            // throws JSONException, which is caught; nothing is added, and the
                            // cursor and mCanLoadMore stay unchanged.
                            String data = GsonUtil.getGson().toJson(response.body());
                            try {
                                JSONArray jsonArray = new JSONArray(data);
                                List<TMessage> tMessages = GsonUtil.getGson().fromJson(jsonArray.toString(), new TypeToken<List<TMessage>>() {
                                }.getType());
                                msgAdapter.addItems(tMessages);
                                mRecyclerView.setAdapter(msgAdapter);
                                OFFSET = response.headers().get("x-latest-offset");
                                // A full page means more may follow. With PAGESIZE 10, a reply of
                                // 10 messages enables load-more, while a reply of 7 disables it.
                                if (tMessages.size() >= PAGESIZE) {
                                    mCanLoadMore = true;
                                } else {
                                    mCanLoadMore = false;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // A 401 or 403 reply opens LoginActivity. This check is separate from the
                        // 200 branch, and the two never apply to the same reply.
                        if (response.code() == 401 || response.code() == 403) {
                            Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Sends the mark-read request and ignores both its result and any error. It also overwrites
     * mSubscription, so that field holds whichever request started last.
     */
    private void markReadId(String id, String accesstoken) {
        mSubscription = Network.getApiService().markReadId(accesstoken, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                    }
                });
    }
}
