/*
 * First screen of answering a purchase-counsel question. onCreate sets up the list and requests
 * the question named by the "id" extra; the loaded question becomes item 0 of a CounselAdapter.
 * submit reads that item and starts AnswerStep2Activity with its id, its catalog and its parameter
 * list as JSON. The request runs on the io scheduler with the result handled on the main thread,
 * and the subscription is kept in mSubscription. The activity registers itself with APP through
 * both addActivity and addActivityStep.
 */
package com.talnemex.zhengwuapp.user.ui.counsel.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.APP;
import com.talnemex.zhengwuapp.user.base.activitys.UserInfoBasedActvity;
import com.talnemex.zhengwuapp.user.common.UserCache;
import com.talnemex.zhengwuapp.user.common.network.Network;
import com.talnemex.zhengwuapp.user.model.TCounselQuestion;
import com.talnemex.zhengwuapp.user.ui.home.adapter.CounselAdapter;
import com.talnemex.zhengwuapp.user.utils.GsonUtil;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Step 1 of answering a purchase-counsel question: shows the question (extra "id"); submit goes on
 * to step 2 with the question's id, catalog and the parameters it asks for.
 */
public class AnswerStep1Activity extends UserInfoBasedActvity {
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    private CounselAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mUserCache is set before anything else, because question() reads the session from it.
        mUserCache = UserCache.getInstance(this);
        setContentView(R.layout.answer_step1_layout);
        mUnbinder = ButterKnife.bind(this);
        APP.getInstance().addActivity(this);
        APP.getInstance().addActivityStep(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_bg), 0);
        mTitle.setText("采购咨询-问题");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CounselAdapter(getBaseContext());
        mRecyclerView.setAdapter(mAdapter);
        question(getIntent().getStringExtra("id"));
    }

    /**
     * Left empty: this screen does nothing when user info is refreshed.
     */
    @Override
    public void onUserInfoUpdated(boolean success, int type) {
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick(R.id.submit)
    void submit() {
        // Until the question has loaded, or after a failed load, the adapter is empty and submit
        // does nothing.
        if (mAdapter.getItemCount() == 0) {
            return;
        }
        TCounselQuestion question = mAdapter.getItemData(0);
        Intent intent = new Intent(getBaseContext(), AnswerStep2Activity.class);
        intent.putExtra("id", question.getId());
        intent.putExtra("catalog", question.getCatalog());
        // params travels as a JSON array string under "names", for example ["a","b"] for two
        // parameters, so step 2 has to parse it back.
        intent.putExtra("names", GsonUtil.getGson().toJson(question.getParams()));
        startActivity(intent);
    }

    private void question(String id) {
        mSubscription = Network.getApiService().counselQuestion(mUserCache.getUserSession(), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A non-200 code or an empty body shows a load-failure toast. Network errors
                    // go to the second handler, which asks the user to check the network.
                    if (response.code() == 200 && response.body() != null) {
                        // Writing the body back to JSON and parsing it as TCounselQuestion turns
                        // whatever type the API returns into this model. Each successful load
                        // appends one item, so a second call to question would add a second item
                        // while submit still uses the first.
                        mAdapter.addItem(GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(response.body()), TCounselQuestion.class));
                    } else {
                        LecoUtil.showToast(getBaseContext(), "问题加载失败");
                    }
                }, e -> LecoUtil.showToast(getBaseContext(), "请检查网络配置"));
    }
}
