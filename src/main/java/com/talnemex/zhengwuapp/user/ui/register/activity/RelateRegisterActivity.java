/*
 * Reads the registration data passed in the intent, lists the given orgs in a single-select list
 * and, on the bottom button, posts one JSON registration request. The list's click listener stores
 * the picked org in mTOrg, which submit and register then read. Submit goes on when an org is
 * picked or the list is empty, and the network is up. A 200 reply records an analytics event and
 * ends the registration steps through APP, after a login with the username and password when the
 * password is not empty. A 400 reply shows the server's "msg", and any other status shows a
 * failure toast.
 */
package com.talnemex.zhengwuapp.user.ui.register.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.APP;
import com.talnemex.zhengwuapp.user.base.activitys.BaseActivity;
import com.talnemex.zhengwuapp.user.common.UserCache;
import com.talnemex.zhengwuapp.user.common.network.Network;
import com.talnemex.zhengwuapp.user.model.TOrg;
import com.talnemex.zhengwuapp.user.ui.register.adapter.OrgSingleSelectAdapter;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Last step of registering a phone the server knows: the account (an existing one, password "")
 * and the user's orgs, one of which is chosen to relate. Registering closes the steps, after
 * logging in when a password was chosen.
 */
public class RelateRegisterActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.tip)
    TextView mTip;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * All five come from the intent extras in onCreate and are sent as they are in register,
     * except password, which is hashed first.
     */
    private String phone, smsCode, password, username, realName;
    private OrgSingleSelectAdapter mAdapter;
    /**
     * The org picked in the list; it stays null until a row is tapped, and then register sends no
     * org fields.
     */
    private TOrg mTOrg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        smsCode = intent.getStringExtra("smsCode");
        password = intent.getStringExtra("password");
        username = intent.getStringExtra("username");
        realName = intent.getStringExtra("realName");
        // Unchecked cast: the extra must be a serializable List of TOrg. A missing extra gives
        // null, which leaves the list empty.
        List<TOrg> orgs = (List<TOrg>) intent.getSerializableExtra("orgs");
        setContentView(R.layout.relate_register_layout);
        // Binding must follow setContentView, because it looks up the views in the layout just
        // set; mUnbinder is inherited from the base activity.
        mUnbinder = ButterKnife.bind(this);
        APP.getInstance().addActivity(this);
        // Added to APP's step list; the finishStep call in register's success path is what ends
        // the steps.
        APP.getInstance().addActivityStep(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_bg), 0);
        mTitle.setText("完成注册");
        // The username is shown in red between the two labels; both values go into the HTML as
        // they are.
        mTip.setText(Html.fromHtml("账号<font color=\"#FD4F3E\">" + username + " </font>姓名" + realName));
        mAdapter = new OrgSingleSelectAdapter(getBaseContext());
        if (orgs != null) {
            mAdapter.addItems(orgs);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        mRecyclerView.setAdapter(mAdapter);
        // Each tap moves the adapter's check mark to that row and keeps its TOrg for register.
        mAdapter.setItemClickListener((view, position) -> {
            mAdapter.setCurrentSelect(position);
            mTOrg = mAdapter.getItemData(position);
        });
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick(R.id.bottom_button)
    void submit() {
        // An org is required only when there is one to choose: with an empty list, submit goes on
        // and register leaves out the org fields.
        if (mTOrg == null && mAdapter.getItemCount() > 0) {
            LecoUtil.showToast(getBaseContext(), "请选择关联单位");
        } else if (LecoUtil.isNetworkAvailable(getBaseContext())) {
            register();
        } else {
            LecoUtil.showToast(getBaseContext(), "请检查网络配置");
        }
    }

    private void register() {
        JSONObject object = new JSONObject();
        try {
            object.put("phone", phone);
            object.put("name", realName);
            object.put("account", username);
            // The server gets the lower-case hex MD5 of the password, because md5 returns upper
            // case.
            object.put("password", LecoUtil.md5(password).toLowerCase());
            object.put("smsCode", smsCode);
            if (mTOrg != null) {
                object.put("orgClassNo", mTOrg.getOrgClassNo());
                object.put("orgId", mTOrg.getOrgId());
                object.put("orgName", mTOrg.getOrgName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text is sent as the raw request body with a UTF-8 JSON content type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), object.toString());
        // The request runs on the IO scheduler and its result is handled on the main thread, where
        // the toasts and the step finish happen. The subscription is kept in mSubscription.
        mSubscription = Network.getApiServiceNoGson().register(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only transport or conversion failures end here; every HTTP status, error
                        // codes included, goes to onNext.
                        LecoUtil.showToast(getBaseContext(), "注册失败");
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        // Retrofit delivers non-2xx replies to onNext as a Response, so the status
                        // code is checked here.
                        if (response.code() == 200) {
                            MobclickAgent.onEvent(getBaseContext(), "register");
                            LecoUtil.showToast(getBaseContext(), "注册成功");
                            // With no password to log in with, the steps end at once. Otherwise
                            // they end in the login callback whatever its outcome, because the
                            // callback ignores its arguments.
                            if (TextUtils.isEmpty(password)) {
                                APP.getInstance().finishStep();
                            } else {
                                UserCache.getInstance(RelateRegisterActivity.this).login(username, password, (status, msg, success, type) -> {
                                    APP.getInstance().finishStep();
                                });
                            }
                        } else if (response.code() == 400) {
                            try {
                                // On 400 the error body is parsed as JSON; a reply without "msg"
                                // shows nothing.
                                JSONObject error = new JSONObject(response.errorBody().string());
                                if (error.has("msg")) {
                                    LecoUtil.showToast(getBaseContext(), error.getString("msg"));
                                }
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            LecoUtil.showToast(getBaseContext(), "注册失败");
                        }
                    }
                });
    }
}
