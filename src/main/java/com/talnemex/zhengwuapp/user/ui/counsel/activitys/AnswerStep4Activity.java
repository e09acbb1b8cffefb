/*
 * Final answer step. onCreate parses the "params" and "goods" JSON extras, joins them with
 * "catalog" into mAnswer, and shows a summary of price, reason and goods count. submit() posts
 * mAnswer as the JSON body of answerQuestion, together with the session and the question "id"
 * extra. The request runs on an IO thread and the reply is handled on the main thread. Only a 200
 * reply calls APP.finishStep; any other code, or an error, shows a toast and leaves the screen
 * open for another try.
 */
package com.talnemex.zhengwuapp.user.ui.counsel.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.APP;
import com.talnemex.zhengwuapp.user.base.activitys.UserInfoBasedActvity;
import com.talnemex.zhengwuapp.user.common.UserCache;
import com.talnemex.zhengwuapp.user.common.network.Network;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Step 4: shows the answer built in steps 2 and 3 (extras "id", "catalog", "params", "goods") and
 * submits it; once the server holds it, every step closes.
 */
public class AnswerStep4Activity extends UserInfoBasedActvity {
    /**
     * The puts come after both parses, so a bad "params" or "goods" string leaves this empty. A
     * missing price or reason throws only after the puts, so it just skips the summary.
     */
    private JSONObject mAnswer = new JSONObject();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserCache = UserCache.getInstance(this);
        setContentView(R.layout.answer_step4_layout);
        APP.getInstance().addActivity(this);
        // Joins the step chain that finishStep closes after a successful submit.
        APP.getInstance().addActivityStep(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_bg), 0);
        ((TextView) findViewById(R.id.title)).setText("采购咨询-提交回答");
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.submit).setOnClickListener(v -> submit());
        try {
            // This is the object built by step 2, so "price" and "reason" are strings and can be
            // read with getString below.
            JSONObject params = new JSONObject(getIntent().getStringExtra("params"));
            JSONArray goods = new JSONArray(getIntent().getStringExtra("goods"));
            mAnswer.put("catalog", getIntent().getStringExtra("catalog")).put("params", params).put("goods", goods);
            ((TextView) findViewById(R.id.summary)).setText("参考价格：¥" + params.getString("price")
                    + "\n推荐理由：" + params.getString("reason") + "\n推荐商品：" + goods.length() + " 件");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserInfoUpdated(boolean success, int type) {
    }

    private void submit() {
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), mAnswer.toString());
        mSubscription = Network.getApiService().answerQuestion(mUserCache.getUserSession(), getIntent().getStringExtra("id"), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Only the HTTP status decides the outcome; the reply body is not read.
                    if (response.code() == 200) {
                        LecoUtil.showToast(getBaseContext(), "回答已提交");
                        APP.getInstance().finishStep();
                    } else {
                        LecoUtil.showToast(getBaseContext(), "提交失败");
                    }
                }, e -> LecoUtil.showToast(getBaseContext(), "请检查网络配置"));
    }
}
