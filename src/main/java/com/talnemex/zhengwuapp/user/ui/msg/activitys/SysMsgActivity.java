/*
 * Lists system messages in a pull-to-refresh list that loads pages of PAGESIZE items. A refresh
 * resets OFFSET and asks for the first page; load-more asks for the next page from the offset that
 * the previous response returned in its x-latest-offset header. getMsgs's isFirst flag decides
 * whether the list is cleared and which loading indicator is ended. Tapping a message marks it
 * read on the server if it is unread, and opens its URL in WebViewActivity when it has one.
 * Requests are only made while logged in, and a 401 or 403 answer opens the login screen.
 */
package com.talnemex.zhengwuapp.user.ui.msg.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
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
import com.talnemex.zhengwuapp.user.common.util.MLog;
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

public class SysMsgActivity extends UserInfoBasedActvity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.title)
    TextView mTitle;
    private SysMsgAdapter msgAdapter;
    /**
     * True only when the last page came back with a full PAGESIZE items.
     */
    private boolean mCanLoadMore = false;
    /**
     * 0 means a refresh that replaces the list, 1 means load-more that appends to it.
     */
    private int isFirst = 0;

    /**
     * Empty string asks for the first page; afterwards it holds the header value for the next
     * page.
     */
    private String OFFSET = "";
    private int PAGESIZE = 10;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserCache = UserCache.getInstance(this);
        setContentView(R.layout.recycler_layout);
        mUnbinder = ButterKnife.bind(this);

        APP.getInstance().addActivity(this);

        initRefresh();
        initUI();
    }

    @Override
    public void onUserInfoUpdated(boolean success, int type) {
        if (success) {
            // Re-runs the refresh delegate, so a successful login reloads the list.
            mRefreshLayout.beginRefreshing();
        }
    }

    private void initUI() {
        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.theme_bg), 0);

        mTitle.setText(getResources().getString(R.string.sys_msg));
        // This manager refuses vertical scrolling, so the RecyclerView does not scroll by itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        DividerItemDecoration divider = new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL, 2, R.color.item_decoration);
        mRecyclerView.addItemDecoration(divider);
        msgAdapter = new SysMsgAdapter(getBaseContext());
        // Marking read and opening the URL are independent: an unread message without a URL is
        // only marked, and a read one with a URL is only opened.
        msgAdapter.setItemClickListener((view, position) -> {
            if (!msgAdapter.getItemData(position).isRead()) {
                markReadId(msgAdapter.getItemData(position).getId(), mUserCache.getUserSession());
            }

            if (!TextUtils.isEmpty(msgAdapter.getItemData(position).getUrl())) {
                Intent intent = new Intent(getBaseContext(), WebViewActivity.class);
                intent.putExtra("title", "系统消息");
                intent.putExtra("url", msgAdapter.getItemData(position).getUrl() + "");
                startActivity(intent);
            }
        });
    }

    private void initRefresh() {
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getBaseContext(), true));
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.beginRefreshing();
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if (LecoUtil.isNetworkAvailable(getBaseContext())) {
            // A refresh always restarts from the first page in replace mode.
            OFFSET = "";
            isFirst = 0;
            if (mUserCache.isLogined()) {
                getMsgs(OFFSET, "Comm", mUserCache.getUserSession(), isFirst);
            } else {
                // Logged out nothing is asked for, so the indicator ends here and a login can
                // start the next refresh.
                mRefreshLayout.endRefreshing();
            }
        } else {
            mRefreshLayout.endRefreshing();
            LecoUtil.showToast(getBaseContext(), "请检查网络配置");
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The return value tells the layout whether loading is under way. False means there is
        // nothing more to load, or nothing was asked for because nobody is logged in.
        if (mCanLoadMore) {
            if (LecoUtil.isNetworkAvailable(getBaseContext())) {
                // Switches to append mode; when logged out nothing is fetched and the method
                // returns false below.
                isFirst = 1;
                if (mUserCache.isLogined()) {
                    getMsgs(OFFSET, "Comm", mUserCache.getUserSession(), isFirst);
                }
            } else {
                mRefreshLayout.endLoadingMore();
                LecoUtil.showToast(getBaseContext(), "请检查网络配置");
            }
        }
        return mCanLoadMore && mUserCache.isLogined();
    }


    /**
     * The isFirst parameter shadows the field, and the callbacks use this captured value, so a
     * later refresh or load-more cannot change how this response is handled.
     */
    private void getMsgs(String offset, String infoType, String token, int isFirst) {
        MLog.e("我的消息列表");
        Map<String, Object> map = new HashMap<>();
        map.put("offset", offset);
        map.put("info_type", infoType);
        // Page size sent as limit; it is also the threshold used below to decide whether more
        // pages remain.
        map.put("limit", PAGESIZE);
        mSubscription = Network.getApiService()
                .getMsgs(token, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Ends the indicator that matches the request mode, so it does not keep
                        // spinning after a failure.
                        if (isFirst == 0) {
                            mRefreshLayout.endRefreshing();
                        } else {
                            mRefreshLayout.endLoadingMore();
                        }
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        // On a refresh the list is cleared before the code is checked, so a
                        // non-200 answer leaves it empty.
                        if (isFirst == 0) {
                            msgAdapter.clearItems();
                            mRefreshLayout.endRefreshing();
                        } else {
                            mRefreshLayout.endLoadingMore();
                        }
                        if (response.code() == 200 && response.body() != null) {
                            try {
                                // The body is round-tripped through JSON; if it is not an array,
                                // JSONException skips the update and the paging state keeps its
                                // old values.
                                JSONArray jsonArray = new JSONArray(GsonUtil.getGson().toJson(response.body()));
                                List<TMessage> tMessages = GsonUtil.getGson().fromJson(jsonArray.toString(), new TypeToken<List<TMessage>>() {
                                }.getType());
                                msgAdapter.addItems(tMessages);
                                // Set again on each successful page.
                                mRecyclerView.setAdapter(msgAdapter);

                                // The next load-more sends this value as its offset.
                                OFFSET = response.headers().get("x-latest-offset");
                                // With PAGESIZE 10, a page of 10 enables load-more, while a page
                                // of 7 disables it because the end has been reached.
                                if (tMessages.size() >= PAGESIZE) {
                                    mCanLoadMore = true;
                                } else {
                                    mCanLoadMore = false;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        if (response.code() == 401 || response.code() == 403) {
                            Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Only tells the server the message is read; the result is ignored and the local item is not
     * updated here.
     */
    private void markReadId(String id, String token) {
        mSubscription = Network.getApiService()
                .markReadId(token, id)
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
