package com.talnemex.zhengwuapp.user.ui.msg.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.APP;
import com.talnemex.zhengwuapp.user.base.activitys.UserInfoBasedActvity;
import com.talnemex.zhengwuapp.user.common.UserCache;
import com.talnemex.zhengwuapp.user.common.network.Network;
import com.talnemex.zhengwuapp.user.model.TMsgPurchase;
import com.talnemex.zhengwuapp.user.ui.counsel.activitys.AnswerStep1Activity;
import com.talnemex.zhengwuapp.user.ui.msg.adapter.Purchase_counsel_msgAdapter;
import com.talnemex.zhengwuapp.user.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Purchase-counsel messages ("Counsel"): new questions in the followed catalogs and answers. Tapping
 * one marks it read, and a new question opens the first step of answering it; a swiped row's delete
 * removes the message on the server too.
 */
public class PurchaseCounselMsgActivity extends UserInfoBasedActvity {
    private List<TMsgPurchase> mList = new ArrayList<>();
    private Purchase_counsel_msgAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserCache = UserCache.getInstance(this);
        setContentView(R.layout.purchase_counsel_msg_layout);
        APP.getInstance().addActivity(this);
        ((TextView) findViewById(R.id.title)).setText("采购咨询");
        findViewById(R.id.back).setOnClickListener(v -> finish());
        mAdapter = new Purchase_counsel_msgAdapter(getBaseContext(), mList);
        ((ListView) findViewById(R.id.listview)).setAdapter(mAdapter);
        mAdapter.setItemClickListener(new Purchase_counsel_msgAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TMsgPurchase item = mList.get(position);
                if (!item.isRead()) {
                    Network.getApiService().markReadId(mUserCache.getUserSession(), item.getId())
                            .subscribeOn(Schedulers.io()).subscribe(response -> {
                            }, e -> {
                            });
                }
                if (item.getInfo_subtype().contains("NewQuestion")) {
                    startActivity(new Intent(getBaseContext(), AnswerStep1Activity.class).putExtra("id", item.getBusiness_id()));
                }
            }

            @Override
            public void onItemDelete(View view, int position) {
                Network.getApiService().deleteMsg(mUserCache.getUserSession(), mList.get(position).getId())
                        .subscribeOn(Schedulers.io()).subscribe(response -> {
                        }, e -> {
                        });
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
        options.put("info_type", "Counsel");
        mSubscription = Network.getApiService().getMsgs(mUserCache.getUserSession(), options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.code() == 200 && response.body() != null) {
                        mList.clear();
                        mList.addAll(GsonUtil.getGson().<List<TMsgPurchase>>fromJson(GsonUtil.getGson().toJson(response.body()),
                                new TypeToken<List<TMsgPurchase>>() {
                                }.getType()));
                        mAdapter.notifyDataSetChanged();
                    }
                }, e -> {
                });
    }
}
