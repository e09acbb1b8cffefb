/*
 * Shows a paged list of notifications fetched from the API, with pull-to-refresh, pull-up
 * load-more and a keyword search box. Every fetch goes through getNotifications, which shows a
 * progress dialog and sends the offset, page size, keyword and, when a user is cached, the admin
 * area id. On the main thread it then either replaces the adapter's items (mode 0) or appends to
 * them (mode 1). The fields OFFSET, isFirst and mCanLoadMore carry paging state between calls: a
 * refresh or search clears the offset, and each successful reply stores the next offset from the
 * x-latest-offset header. Load-more is allowed only after a full page, and a 401 or 403 reply
 * opens the login screen.
 */
package com.talnemex.zhengwuapp.user.ui.my.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import com.talnemex.zhengwuapp.user.model.Inform;
import com.talnemex.zhengwuapp.user.ui.LoginActivity;
import com.talnemex.zhengwuapp.user.ui.my.adapter.InformAdapter;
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
 * Implements the refresh layout's delegate so pull-down and pull-up gestures arrive in the two
 * onBGARefreshLayout methods at the end of the class.
 */
public class ZCNotificationActivity extends UserInfoBasedActvity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @BindView(R.id.refresh)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.search)
    EditText mSearch;

    @BindView(R.id.tishi)
    TextView mtishi;


    private InformAdapter mInformAdapter;


    /**
     * Starts false, so pulling up sends nothing until a reply has returned at least PAGESIZE
     * items.
     */
    private boolean mCanLoadMore = false;
    /**
     * Fetch mode: 0 means refresh (clear the list, end the header spinner), 1 means load more
     * (append to the list, end the footer).
     */
    private int isFirst = 0;
    /**
     * Paging cursor sent as offset; empty asks for the first page, and after a successful reply it
     * holds that reply's x-latest-offset header.
     */
    private String OFFSET = "";
    /**
     * Used both as the request limit and as the threshold that decides whether another page may
     * exist.
     */
    private int PAGESIZE = 20;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before initUI, because initUI starts the first refresh and that request reads the
        // cached user.
        mUserCache = UserCache.getInstance(this);
        setContentView(R.layout.notification_layout);
        // Binding has to come before initUI, which works on the bound refresh layout, list and
        // search box.
        mUnbinder = ButterKnife.bind(this);
        APP.getInstance().addActivity(this);
        initUI();


    }

    @Override
    public void onUserInfoUpdated(boolean isUpdateSuccess, int type) {
        // Refetches only after a successful user info update; it reuses the current offset and
        // mode but sends an empty keyword, not the text in the search box.
        if (isUpdateSuccess) {
            if (LecoUtil.isNetworkAvailable(getBaseContext())) {
                getNotifications("", OFFSET, "", isFirst);
            } else {
                Toast.makeText(getBaseContext(), "无网络连接", Toast.LENGTH_SHORT).show();
            }

        }
    }

    private void initUI() {

        StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_bg));
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getBaseContext(), true));
        mRefreshLayout.setDelegate(this);
        // The delegate is set first so this first refresh reaches
        // onBGARefreshLayoutBeginRefreshing. The reply is delivered on the main thread, so it
        // cannot arrive before initUI finishes creating mInformAdapter.
        mRefreshLayout.beginRefreshing();

        LinearLayoutManager llmanager = new LinearLayoutManager(getBaseContext()) {
            @Override
            public boolean canScrollVertically() {
                //重写该方法 禁止 recyclerview上下滚动
                return false;
            }
        };
        llmanager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(llmanager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                getBaseContext(), LinearLayoutManager.VERTICAL, 1, R.color.item_decoration);
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        mInformAdapter = new InformAdapter(getBaseContext());

        // The keyboard's search action restarts paging by clearing the offset and choosing refresh
        // mode, so the reply replaces the list with matches for the trimmed text. Returning false
        // leaves the action unconsumed.
        mSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                LecoUtil.hideInput(getBaseContext(), v);


                isFirst = 0;
                OFFSET = "";
                getNotifications("", OFFSET, "" + mSearch.getText().toString().trim(), isFirst);
            }
            return false;
        });


    }

    @OnClick(R.id.finish)
    void back() {
        finish();
    }

    @OnClick(R.id.delete)
    void clear() {
        // Hides the hint text and empties the box but sends no request, so the list keeps its last
        // results until the next refresh or search.
        mtishi.setVisibility(View.GONE);
        mSearch.setText("");
    }

    /**
     * The final isFirst parameter shadows the field, so each callback acts on the mode of its own
     * call even if the field has changed before the reply arrives.
     */
    private void getNotifications(String verify_code, String offset, String key, final int isFirst) {
        // The progress dialog stays up while the request runs; the back key can dismiss it but an
        // outside touch cannot, and both onNext and onError close it.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(true);
        alertDialog.setContentView(R.layout.progress_layout);


        Map<String, Object> items = new HashMap<>();
        // admin_area_id is sent only when a user is cached; otherwise the request goes out without
        // it.
        if (mUserCache.getmUser() != null) {
            items.put("admin_area_id", mUserCache.getmUser().getAdmin_area_id());
        }
        items.put("offset", offset);
        items.put("limit", PAGESIZE);
        items.put("keyword", key);
        // The request runs on the io scheduler and both callbacks run on the main thread, so they
        // can update views directly; the subscription is kept in mSubscription.
        mSubscription = Network.getApiService().getNotifications(items)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the list, OFFSET and mCanLoadMore stay as they were; only the
                        // header spinner or footer matching this call's mode is stopped.
                        if (isFirst == 0) {
                            mRefreshLayout.endRefreshing();
                        } else {
                            mRefreshLayout.endLoadingMore();
                        }
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    }

                    @Override
                    public void onNext(Response<Object> response) {


                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        // In refresh mode the items are cleared before the status code is checked,
                        // so a refresh that gets a non-200 reply leaves the list empty.
                        if (isFirst == 0) {
                            mRefreshLayout.endRefreshing();
                            mInformAdapter.clearItems();
                        } else {
                            mRefreshLayout.endLoadingMore();
                        }


                        if (response.code() == 200 && response.body() != null) {
                            try {
                                // The body arrives as a generic Object, so it is turned back into
                                // JSON with Gson and parsed as a JSONArray; a body that is not an
                                // array throws JSONException before addItems, leaving the items,
                                // OFFSET and mCanLoadMore unchanged.
                                JSONArray jsonArray = new JSONArray(GsonUtil.getGson().toJson(response.body()));
                                List<Inform> informs = GsonUtil.getGson().fromJson(jsonArray.toString(), new TypeToken<List<Inform>>() {
                                }.getType());
                                mInformAdapter.addItems(informs);
                                mRecyclerView.setAdapter(mInformAdapter);

                                OFFSET = response.headers().get("x-latest-offset");
                                MLog.e("OFFSET = " + OFFSET);
                                // With PAGESIZE 20, a reply of 20 informs enables load-more, while
                                // 7 informs mark the last page.
                                if (informs.size() >= PAGESIZE) {
                                    mCanLoadMore = true;
                                } else {
                                    mCanLoadMore = false;
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        // A 401 or 403 reply starts LoginActivity without finishing this screen.
                        if (response.code() == 401 || response.code() == 403) {
                            Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                            startActivity(intent);
                        }

                    }
                });
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

        // With a network, paging restarts from an empty offset but keeps the current search text,
        // so a pull-down reloads the first page of the active search; without one, the spinner
        // still has to be ended.
        if (LecoUtil.isNetworkAvailable(getBaseContext())) {
            OFFSET = "";
            isFirst = 0;
            getNotifications("", OFFSET, "" + mSearch.getText().toString().trim(), isFirst);
        } else {
            Toast.makeText(getBaseContext(), "无网络连接", Toast.LENGTH_SHORT).show();
            mRefreshLayout.endRefreshing();
        }

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // A page shorter than PAGESIZE was the last one, so nothing more is asked for.
        if (mCanLoadMore) {
            if (LecoUtil.isNetworkAvailable(getBaseContext())) {
                // Mode 1 with the stored OFFSET asks for the page after the last one received, and
                // its reply is appended to the list.
                isFirst = 1;

                getNotifications("", OFFSET, "" + mSearch.getText().toString().trim(), isFirst);
            } else {
                Toast.makeText(getBaseContext(), "无网络连接", Toast.LENGTH_SHORT).show();
                mRefreshLayout.endLoadingMore();
            }
        }

        // Tells the refresh layout whether loading more has begun; when it is false no request is
        // sent.
        return mCanLoadMore;
    }
}
