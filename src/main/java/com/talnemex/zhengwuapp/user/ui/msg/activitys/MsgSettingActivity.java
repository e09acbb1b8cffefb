/*
 * Message settings screen: it sets the title and status-bar colour, closes on the back control,
 * and opens PurchaseCounselSettingActivity from its one setting entry. The Unbinder returned by
 * ButterKnife is kept so the view bindings can be released in onDestroy.
 */
package com.talnemex.zhengwuapp.user.ui.msg.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaeger.library.StatusBarUtil;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.APP;

/**
 * 消息设置页面
 */
public class MsgSettingActivity extends AppCompatActivity {
    @BindView(R.id.title)
    TextView mTitle;

    /**
     * Holds the binding created in onCreate; it is released in onDestroy.
     */
    Unbinder mUnbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_setting_layout);
        mUnbinder = ButterKnife.bind(this);
        APP.getInstance().addActivity(this);
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before onCreate reached the bind call.
        if (mUnbinder != null)
            mUnbinder.unbind();
    }

    private void initUI() {
        mTitle.setText("消息设置");
        StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_bg), 0);
    }

    @OnClick(R.id.back)
    void back() {
        this.finish();
    }

    @OnClick(R.id.topurchase_counsel_setting)
    void topurchase_counsel_setting() {
        // Opens the purchase-counsel settings screen on top of this one, which stays on the back
        // stack.
        startActivity(new Intent(getBaseContext(),PurchaseCounselSettingActivity.class));
    }
}
