package com.talnemex.zhengwuapp.user.ui.msg.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.APP;
import com.talnemex.zhengwuapp.user.base.activitys.UserInfoBasedActvity;
import com.talnemex.zhengwuapp.user.common.UserCache;
import com.talnemex.zhengwuapp.user.common.network.Network;
import com.talnemex.zhengwuapp.user.model.TMessage;
import com.talnemex.zhengwuapp.user.ui.WebViewActivity;
import com.talnemex.zhengwuapp.user.ui.msg.adapter.SysMsgAdapter;
import com.talnemex.zhengwuapp.user.utils.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Order messages ("Order"), all in one list; tapping one marks it read and opens its page.
 */
public class OrderMsgActivity extends UserInfoBasedActvity {
    private SysMsgAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserCache = UserCache.getInstance(this);
        setContentView(R.layout.recycler_layout);
        APP.getInstance().addActivity(this);
        ((TextView) findViewById(R.id.title)).setText("订单");
        findViewById(R.id.back).setOnClickListener(v -> finish());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SysMsgAdapter(getBaseContext());
        recyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener((view, position) -> {
            TMessage item = mAdapter.getItemData(position);
            if (!item.isRead()) {
                Network.getApiService().markReadId(mUserCache.getUserSession(), item.getId())
                        .subscribeOn(Schedulers.io()).subscribe(response -> {
                        }, e -> {
                        });
            }
            if (!TextUtils.isEmpty(item.getUrl())) {
                startActivity(new Intent(getBaseContext(), WebViewActivity.class)
                        .putExtra("title", item.getTitle()).putExtra("url", item.getUrl()));
            }
        });
        if (mUserCache.isLogined()) {
            getMsgs();
        }
    }

    @Override
    public void onUserInfoUpdated(boolean success, int type) {
        if (success) {
            getMsgs();
        }
    }

    private void getMsgs() {
        Map<String, Object> options = new HashMap<>();
        options.put("offset", "");
        options.put("info_type", "Order");
        mSubscription = Network.getApiService().getMsgs(mUserCache.getUserSession(), options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.code() == 200 && response.body() != null) {
                        mAdapter.clearItems();
                        mAdapter.addItems(GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(response.body()),
                                new TypeToken<List<TMessage>>() {
                                }.getType()));
                    }
                }, e -> {
                });
    }
}
