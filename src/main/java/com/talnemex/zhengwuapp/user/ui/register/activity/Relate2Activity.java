/*
 * Final relate screen for a new user whose unit lookup matched exactly one unit, received as the
 * "org" extra. It shows that unit's name and offers two ways on: open RelateOtherActivity with the
 * same credentials, or submit registration for this unit. Registration posts the form data with an
 * MD5-hashed password. On success it logs an analytics event, signs in through UserCache with the
 * plain password, and calls APP.finishStep() in the login callback. The screen registered itself
 * with addActivityStep when it was created.
 */
package com.talnemex.zhengwuapp.user.ui.register.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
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
import com.talnemex.zhengwuapp.user.utils.LecoUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description:组织选择只有单个
 */
public class Relate2Activity extends BaseActivity {

    @BindView(R.id.title)
    TextView mTitle;


    private String phone;
    private String account;
    private String password;
    private String smsCode;
    private String realName;
    /**
     * Matched unit; initUI and register read its fields directly, so the "org" extra must be
     * present.
     */
    private TOrg mTOrg;

    @BindView(R.id.relate_tip)
    TextView relate_tip;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            phone = intent.getStringExtra("phone");
            account = intent.getStringExtra("account");
            password = intent.getStringExtra("password");
            smsCode = intent.getStringExtra("smsCode");
            realName = intent.getStringExtra("realName");
            mTOrg = (TOrg) intent.getSerializableExtra("org");
        }

        setContentView(R.layout.relate_2_layout);
        mUnbinder = ButterKnife.bind(this);
        APP.getInstance().addActivity(this);
        // Registered as a step activity so that finishStep() after login covers this screen.
        APP.getInstance().addActivityStep(this);

        initUI();

    }

    private void initUI() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_bg), 0);
        mTitle.setText("关联单位");
        // Highlights the unit name in red inside the prompt via an HTML font tag.
        relate_tip.setText(Html.fromHtml("已为您匹配到可关联的单位<font color=\"#FD4F3E\">" + mTOrg.getOrgName() + " </font>,点击[完成]即可关联"));


    }


    @OnClick(R.id.back)
    void back() {
        finish();
    }

    /**
     * Lets the user skip the matched unit; the real name and the unit are not forwarded.
     */
    @OnClick(R.id.other)
    void relateOther() {
        Intent intent = new Intent(getBaseContext(), RelateOtherActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("account", account);
        intent.putExtra("password", password);
        intent.putExtra("smsCode", smsCode);
        startActivity(intent);
    }

    @OnClick(R.id.submit)
    void submit() {
        // Registration is attempted only when a network is reported available; otherwise only a
        // toast is shown.
        if (LecoUtil.isNetworkAvailable(getBaseContext())) {
            register(phone, realName, account, password, smsCode, mTOrg);
        } else {
            LecoUtil.showToast(getBaseContext(), "请检查网络配置");
        }
    }


    /**
     * Builds a JSON body from the form values and the unit's class number, id and name, and posts
     * it as UTF-8 JSON.
     */
    private void register(String phone, String name, String account, String password, String smsCode, TOrg org) {
        //create our object a JSON in string format
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("name", name);
            jsonObject.put("account", account);
            // Only the lowercased MD5 digest of the password is sent; the plain value is kept for
            // the login after success.
            jsonObject.put("password", LecoUtil.md5(password).toLowerCase());
            jsonObject.put("smsCode", smsCode);
            jsonObject.put("orgClassNo", org.getOrgClassNo());
            jsonObject.put("orgId", org.getOrgId());
            jsonObject.put("orgName", org.getOrgName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());
        mSubscription = Network.getApiServiceNoGson()
                .register(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LecoUtil.showToast(getBaseContext(), "注册失败");
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        // On 200, sign-in uses the account and the unhashed password, and the step
                        // cleanup runs only inside the login callback.
                        if (response.code() == 200) {
                            MobclickAgent.onEvent(getBaseContext(), "register");
                            LecoUtil.showToast(getBaseContext(), "注册成功");
                            UserCache.getInstance(Relate2Activity.this).login(account, password, (status, msg, success, type) -> {
                                APP.getInstance().finishStep();
                            });
                        } else if (response.code() == 400) {
                            try {

                                // A 400 carries a JSON error body; its "msg" is shown if present,
                                // otherwise nothing is shown.
                                String json = response.errorBody().string();
                                JSONObject jsonObject = new JSONObject(json);
                                if (jsonObject.has("msg")) {
                                    LecoUtil.showToast(getBaseContext(), jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }


                        } else {
                            // Any other status gets the same generic failure toast as a network
                            // error.
                            LecoUtil.showToast(getBaseContext(), "注册失败");
                        }
                    }
                });
    }


}
