/*
 * Shows a paged list of messages of info type "Bidding" in a pull-to-refresh list, and opens a
 * tapped message's URL in WebViewActivity. A pull-down refresh, or a login reported through
 * onUserInfoUpdated, calls getMsgs in mode 0, which clears the adapter and refills it. A load-more
 * calls it in mode 1, which appends to the list. Each successful page stores its "x-latest-offset"
 * response header in OFFSET, which the next load-more sends, and the page size sets mCanLoadMore,
 * which decides whether the layout may load more. Tapping an unread item also sends a mark-read
 * request whose result is ignored.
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
 * 竞价信息
 */

public class BidMsgActivity extends UserInfoBasedActvity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh)
    BGARefreshLayout mRefreshLayout;
    /**
     * Keeps its items across load-more pages; only a mode-0 response clears them.
     */
    private SysMsgAdapter msgAdapter;

    /**
     * Set from the size of the last parsed page: true only when that page held at least PAGESIZE
     * items, so a page of 10 allows another load-more and a page of 7 stops it.
     */
    private boolean mCanLoadMore = false;

    /**
     * 0 means refresh and 1 means load-more; getMsgs captures the value passed in, which picks the
     * indicator to end and whether to clear the list.
     */
    private int isFirst = 0;
    /**
     * Paging cursor: cleared on each refresh and replaced by the "x-latest-offset" header of every
     * successfully parsed page.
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
        // initRefresh starts the first refresh before initUI builds the adapter. Responses are
        // delivered through the main-thread scheduler, so they are handled only after onCreate has
        // finished and msgAdapter exists.
        initRefresh();
        initUI();
    }

    /**
     * A login restarts the refresh, so the list is fetched again with the new session; a logout
     * changes nothing here.
     */
    @Override
    public void onUserInfoUpdated(boolean isLogined, int type) {
        if (isLogined) {
            mRefreshLayout.beginRefreshing();
        }
    }


    /**
     * 初始化UI
     */
    private void initUI() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_bg), 0);
        mTitle.setText("竞价");
        // 禁止RecyclerView内部滑动
        LinearLayoutManager msgLayoutManager = new LinearLayoutManager(getBaseContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        msgLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(msgLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                getBaseContext(), LinearLayoutManager.VERTICAL,
                2, R.color.item_decoration);
        mRecyclerView.addItemDecoration(itemDecoration);

        msgAdapter = new SysMsgAdapter(getBaseContext());
        // The read state and the URL are checked separately: an unread item with a URL gets both
        // the mark-read request and the web page, and a read item without a URL does nothing.
        msgAdapter.setItemClickListener((view, position) -> {
            // 标记已读
            if (!msgAdapter.getItemData(position).isRead()) {
                markReadId(msgAdapter.getItemData(position).getId(), mUserCache.getUserSession());
            }

            // 跳转到web页面
            if (!TextUtils.isEmpty(msgAdapter.getItemData(position).getUrl())) {
                Intent intent = new Intent(getBaseContext(), WebViewActivity.class);
                // Appending "" makes a null title or URL arrive as the text "null" instead of
                // null.
                intent.putExtra("title", msgAdapter.getItemData(position).getTitle() + "");
                intent.putExtra("url", msgAdapter.getItemData(position).getUrl() + "");
                startActivity(intent);
            }
        });
    }

    private void initRefresh() {
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getBaseContext(), true));
        mRefreshLayout.setDelegate(this);
        // The layout passes this start to its delegate, onBGARefreshLayoutBeginRefreshing, which
        // performs the first fetch.
        mRefreshLayout.beginRefreshing();
    }

    @OnClick(R.id.icon_back)
    void back() {
        finish();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // With no network the indicator is ended at once and a toast is shown, so the spinner does
        // not stay on; the list and OFFSET are left as they were.
        if (LecoUtil.isNetworkAvailable(getBaseContext())) {
            OFFSET = "";
            isFirst = 0;
            getMsgs(OFFSET, "Bidding", mUserCache.getUserSession(), isFirst);
        } else {
            mRefreshLayout.endRefreshing();
            LecoUtil.showToast(getBaseContext(), "请检查网络配置");
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (mCanLoadMore) {
            if (LecoUtil.isNetworkAvailable(getBaseContext())) {
                isFirst = 1;
                getMsgs(OFFSET, "Bidding", mUserCache.getUserSession(), isFirst);
            } else {
                mRefreshLayout.endLoadingMore();
                LecoUtil.showToast(getBaseContext(), "请检查网络配置");
            }
        }
        // Returning false tells the layout that no load-more is running, so after a short page
        // nothing is requested and there is no indicator to end.
        return mCanLoadMore;
    }

    /**
     * 获取消息
     */
    private void getMsgs(String offset, String infoType, String userLoginSession, int i) {
        // The query carries the offset cursor, the info type and the page-size limit of 10.
        Map<String, Object> options = new HashMap<>();
        options.put("offset", offset);
        options.put("info_type", infoType);
        options.put("limit", PAGESIZE);
        // The request runs on the IO scheduler and every callback runs on the main thread, so the
        // callbacks can touch views. The subscription is kept in the shared mSubscription field,
        // which markReadId also reassigns.
        mSubscription = Network.getApiService()
                .getMsgs(userLoginSession, options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the indicator is ended. The list, OFFSET and
                        // mCanLoadMore are unchanged, so a later load-more reuses the same offset.
                        if (i == 0) {
                            mRefreshLayout.endRefreshing();
                        } else {
                            mRefreshLayout.endLoadingMore();
                        }
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        // The indicator is ended, and on refresh the list is cleared, before the
                        // status is checked, so a refresh answered with a status such as 401 still
                        // leaves the list empty.
                        if (i == 0) {
                            msgAdapter.clearItems();
                            mRefreshLayout.endRefreshing();
                        } else {
                            mRefreshLayout.endLoadingMore();
                        }

                        if (response.code() == 200 && response.body() != null) {
                            try {
                                // The body arrives as a generic Object. It is serialized back to
                                // JSON and parsed as a JSONArray, which throws JSONException when
                                // the body is not an array, and only then does Gson map the text
                                // to TMessage objects.
                                JSONArray jsonArray = new JSONArray(GsonUtil.getGson().toJson(response.body()));

                                List<TMessage> tMessages = GsonUtil.getGson().fromJson(jsonArray.toString(), new TypeToken<List<TMessage>>() {
                                }.getType());

                                // 设置 adapter
                                msgAdapter.addItems(tMessages);
                                // The same adapter instance is set on every page, and the items
                                // accumulate in it across load-more calls.
                                mRecyclerView.setAdapter(msgAdapter);

                                OFFSET = response.headers().get("x-latest-offset");
                                // A short page, including an empty one, stops further load-more
                                // until a later page comes back full.
                                if (tMessages.size() >= PAGESIZE) {
                                    mCanLoadMore = true;
                                } else {
                                    mCanLoadMore = false;
                                }
                            } catch (JSONException e) {
                                // When parsing fails, a refresh leaves the list already cleared,
                                // and OFFSET and mCanLoadMore keep their earlier values.
                                e.printStackTrace();
                            }
                        }

                        // An unauthorized or forbidden status opens LoginActivity without
                        // finishing this activity; this check runs whether or not the body was
                        // parsed.
                        if (response.code() == 401 || response.code() == 403) {
                            Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * 消息标记已读
     */
    private void markReadId(String msg_id, String userLoginSession) {
        // Every callback is empty, so a failed mark-read is dropped without notice and nothing
        // here changes the item's read state.
        mSubscription = Network.getApiService()
                .markReadId(userLoginSession, msg_id)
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
