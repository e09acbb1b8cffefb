/*
 * Collects the step-2 answer for a question. onCreate builds one input row per name from the JSON
 * array in extra "names". next() reads those rows back, together with the price, the reason and
 * the toggle state. The values the user typed go on as one JSON object in extra "params" to
 * AnswerStep3Activity, beside the unchanged "id" and "catalog" extras. The screen registers itself
 * with APP as a step, which lets step 4 close the whole chain after a submit.
 */
package com.talnemex.zhengwuapp.user.ui.counsel.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.APP;
import com.talnemex.zhengwuapp.user.base.activitys.UserInfoBasedActvity;
import com.talnemex.zhengwuapp.user.common.UserCache;
import com.talnemex.zhengwuapp.user.utils.GsonUtil;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;
import com.zcw.togglebutton.ToggleButton;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Step 2: a value for each parameter the question asks for (extra "names"), a reference price, a
 * reason, and whether to answer anonymously. Next checks that none is empty and hands them all to
 * step 3 as the JSON "params".
 */
public class AnswerStep2Activity extends UserInfoBasedActvity {
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.toggle_item)
    View toggle_item;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.params)
    LinearLayout mParams;
    @BindView(R.id.price)
    EditText mPrice;
    @BindView(R.id.reason)
    EditText mReason;
    @BindView(R.id.toggle_btn)
    ToggleButton mToggleButton;
    /**
     * Follows the toggle through the listener set in onCreate. It starts false, so an untouched
     * toggle sends anonymous=false.
     */
    private boolean anonymous;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserCache = UserCache.getInstance(this);
        setContentView(R.layout.answer_step2_layout);
        mUnbinder = ButterKnife.bind(this);
        APP.getInstance().addActivity(this);
        // Registered as a step so that APP.finishStep, which step 4 calls after a successful
        // submit, can reach this screen too.
        APP.getInstance().addActivityStep(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_bg), 0);
        mTitle.setText("采购咨询-配置参数");
        // Rows are added in array order, and next() walks them by child index, so it reads them
        // back in the same order.
        for (String name : GsonUtil.getGson().fromJson(getIntent().getStringExtra("names"), String[].class)) {
            View row = getLayoutInflater().inflate(R.layout.answer_param_item, mParams, false);
            ((TextView) row.findViewById(R.id.name)).setText(name);
            mParams.addView(row);
        }
        mToggleButton.setOnToggleChanged(on -> anonymous = on);
    }

    @Override
    public void onUserInfoUpdated(boolean success, int type) {
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick(R.id.next)
    void next() {
        // A LinkedHashMap keeps the row order in the JSON. If two rows share a name, only one key
        // is left: the later value replaces the earlier one but keeps the earlier key's place.
        Map<String, String> values = new LinkedHashMap<>();
        for (int i = 0; i < mParams.getChildCount(); i++) {
            View row = mParams.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.name)).getText().toString();
            String value = ((EditText) row.findViewById(R.id.value)).getText().toString().trim();
            // Checking stops at the first empty row. With three rows whose second and third are
            // empty, only the second is reported.
            if (TextUtils.isEmpty(value)) {
                refuse("请填写" + name, row);
                return;
            }
            values.put(name, value);
        }
        if (TextUtils.isEmpty(mPrice.getText().toString().trim())) {
            refuse("请填写参考价格", mPrice);
            return;
        }
        if (TextUtils.isEmpty(mReason.getText().toString().trim())) {
            refuse("请填写推荐理由", mReason);
            return;
        }
        // The outer map is a plain HashMap, so its key order in the JSON is not fixed; step 4
        // reads "price" and "reason" by name.
        Map<String, Object> params = new HashMap<>();
        params.put("params", values);
        params.put("price", mPrice.getText().toString().trim());
        params.put("reason", mReason.getText().toString().trim());
        params.put("anonymous", anonymous);
        Intent intent = new Intent(getBaseContext(), AnswerStep3Activity.class);
        intent.putExtra("id", getIntent().getStringExtra("id"));
        intent.putExtra("catalog", getIntent().getStringExtra("catalog"));
        intent.putExtra("params", GsonUtil.getGson().toJson(params));
        startActivity(intent);
    }

    /**
     * Shows the tip as a toast and scrolls toward the given view's top offset. Each caller returns
     * right after, so nothing is sent.
     */
    private void refuse(String tip, View field) {
        LecoUtil.showToast(getBaseContext(), tip);
        scrollView.smoothScrollTo(0, field.getTop());
    }
}
