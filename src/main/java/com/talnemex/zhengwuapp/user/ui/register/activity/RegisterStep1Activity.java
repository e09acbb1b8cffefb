/*
 * Registration step one. It checks that the entered phone number is not empty and that a network
 * is available, then posts the number as JSON to have an SMS code sent. An HTTP 200 reply opens
 * RegisterStep2Activity with the number passed in the "phone" extra. Any other reply shows the
 * server's msg, or a default failure text. The request runs on an IO thread, and the reply is
 * handled on the main thread because it shows toasts and starts an activity.
 */
package com.talnemex.zhengwuapp.user.ui.register.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.APP;
import com.talnemex.zhengwuapp.user.base.activitys.BaseActivity;
import com.talnemex.zhengwuapp.user.common.network.Network;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registration, step 1: the phone number. Sends it an SMS code and goes on to step 2.
 */
public class RegisterStep1Activity extends BaseActivity {
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.phone)
    EditText mPhone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_phone_layout);
        // Binding must follow setContentView, since the annotated views exist only once the layout
        // is inflated.
        mUnbinder = ButterKnife.bind(this);
        APP.getInstance().addActivity(this);
        APP.getInstance().addActivityStep(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_bg), 0);
        mTitle.setText("注册");
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick(R.id.next_step)
    void nextStep() {
        String phone = mPhone.getText().toString().trim();
        // Trimmed before the check, so input of only spaces counts as empty and no request is
        // sent.
        if (TextUtils.isEmpty(phone)) {
            LecoUtil.showToast(getBaseContext(), "请输入手机号");
            return;
        }
        // With no network, the user is told to check the settings and no request is made.
        if (!LecoUtil.isNetworkAvailable(getBaseContext())) {
            LecoUtil.showToast(getBaseContext(), "请检查网络配置");
            return;
        }
        sendVerifyCode(phone);
    }

    //发送短信验证码
    private void sendVerifyCode(final String phone) {
        // org.json's put throws only for a null key or a non-finite number, neither possible here,
        // so the body is always {"phone":"<number>"}.
        JSONObject object = new JSONObject();
        try {
            object.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent as JSON encoded in UTF-8, matching the object built above.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), object.toString());
        // The subscription is kept in mSubscription; the request runs on the IO scheduler, and the
        // results are delivered on the main thread.
        mSubscription = Network.getApiService().sendVerifyCode(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LecoUtil.showToast(getBaseContext(), "发送失败");
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        // Only exactly 200 counts as success; any other code, including other 2xx
                        // codes, takes the error branch.
                        if (response.code() == 200) {
                            Intent intent = new Intent(getBaseContext(), RegisterStep2Activity.class);
                            intent.putExtra("phone", phone);
                            startActivity(intent);
                        } else {
                            String msg = "发送失败";
                            try {
                                // The error body is read and parsed as JSON. If it holds a
                                // non-null msg, that text replaces the default: {"msg":"x"} shows
                                // x. A body that is not JSON or has no msg keeps the default.
                                JSONObject errorBody = new JSONObject(response.errorBody().string());
                                if (errorBody.has("msg") && !errorBody.isNull("msg")) {
                                    msg = errorBody.getString("msg");
                                }
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                            // Either the server's message or the default is shown, and the user
                            // stays on this step to try again.
                            LecoUtil.showToast(getBaseContext(), msg);
                        }
                    }
                });
    }
}
