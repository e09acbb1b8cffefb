/*
 * Second registration screen: it shows the phone number passed in by the previous screen, runs a
 * resend countdown and fills in the code from incoming SMS. The countdown and the SMS autofill
 * both go through one Handler. Message 2 is a once-per-second tick, and message 123 carries a
 * parsed code. The SMS receiver is registered in onResume and removed in onPause, so autofill only
 * works while the screen is in front. Next sends the phone and code for verification and, on a
 * "true" reply, opens RegisterStep3Activity with both. Resend restarts the countdown and posts the
 * phone as JSON.
 */
package com.talnemex.zhengwuapp.user.ui.register.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.telephony.SmsMessage;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.APP;
import com.talnemex.zhengwuapp.user.base.activitys.BaseActivity;
import com.talnemex.zhengwuapp.user.common.network.Network;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 注册第二步
 */
public class RegisterStep2Activity extends BaseActivity {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.msg_tip)
    TextView msg_tip;
    @BindView(R.id.auth_code)
    EditText mAuth_code;
    @BindView(R.id.get_auth)
    TextView getAuth;
    @BindView(R.id.tip_tv)
    TextView mTip;

    /**
     * Read from the "phone" extra in onCreate and stays null if that extra is absent; it is used
     * for the tip text, the resend request and the verification call.
     */
    private String phone;
    /**
     * Seconds left before resend is allowed. Each message-2 tick shows it and then decrements it,
     * and sendVerifyCode resets it to 60.
     */
    private int TIME = 60;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            phone = intent.getStringExtra("phone");
        }
        // The layout must be set before ButterKnife.bind, since binding looks up the annotated
        // views in it.
        setContentView(R.layout.verify_phone_layout);
        mUnbinder = ButterKnife.bind(this);
        APP.getInstance().addActivity(this);
        APP.getInstance().addActivityStep(this);

        initUI();
    }

    private void initUI() {
        StatusBarUtil.setColor(this,getResources().getColor(R.color.theme_bg),0);
        mTitle.setText("手机验证");
        // The phone number is wrapped in a font tag so Html.fromHtml renders it in the highlight
        // colour inside the sentence.
        String text = "我们已给您的手机号码"+" <font color=\"#FD4F3E\">"+phone+" </font>"+"发送了一条验证短信";
        msg_tip.setText(Html.fromHtml(text));
        // Starts the countdown at once from the initial 60, so the resend button stays disabled
        // for about the first minute.
        handler.sendEmptyMessage(2);
    }

    //短信监听
    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Object[] objArr = (Object[]) intent.getExtras().get("pdus");
            for (Object p : objArr) {
                SmsMessage sms = SmsMessage.createFromPdu((byte[]) p);
                String fromPlace = sms.getOriginatingAddress();
                String message = sms.getMessageBody();
                if (!TextUtils.isEmpty(fromPlace)) {//发件号码不为空
                    String code = LecoUtil.parseCodeFromSMS(message);//截取验证码
                    if (!TextUtils.isEmpty(code)) {
                        Message message1 = new Message();
                        message1.what = 123;
                        Bundle bundle = new Bundle();
                        bundle.putString("messagecode", code);
                        message1.setData(bundle);
                        handler.sendMessage(message1);
                    }
                }
            }
        }
    };

    /**
     * Runs on the main thread and is the only place that changes the resend button and, for
     * autofill, the code field.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2://验证码倒计时
                    // When the count runs out, the button is re-enabled and any other queued tick
                    // is dropped, so the countdown only restarts through sendVerifyCode.
                    if (TIME <= 0) {
                        getAuth.setEnabled(true);
                        getAuth.setText("重新发送");
                        TIME = 0;
                        handler.removeMessages(2);
                    } else {
                        // Worked example: with TIME at 3, the label reads "(3)", "(2)", "(1)" one
                        // second apart, and then the next tick finds 0 and shows "重新发送".
                        getAuth.setEnabled(false);
                        getAuth.setText("重新发送(" + TIME + ")");
                        TIME--;
                        handler.sendEmptyMessageDelayed(2, 1000);
                    }
                    break;
                case 123://处理短信(自动填充验证码)
                    String message = msg.getData().getString("messagecode");
                    mAuth_code.setText(message);
                    // Moves the cursor to the end of the filled-in code.
                    mAuth_code.setSelection(mAuth_code.getText().toString().length());
                    break;
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // The highest priority puts this receiver early in the ordered delivery of the SMS
        // broadcast.
        filter.setPriority(Integer.MAX_VALUE);//设置优先级
        registerReceiver(smsReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the registration in onResume, so each resume/pause pair registers and
        // unregisters the receiver exactly once.
        unregisterReceiver(smsReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks and code messages so the handler does not touch views after the
        // screen is destroyed.
        handler.removeMessages(2);
        handler.removeMessages(123);
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick(R.id.get_auth)
    void getAuth() {
        // With no network, nothing is sent and the countdown is not restarted, because the reset
        // lives in sendVerifyCode.
        if (LecoUtil.isNetworkAvailable(getBaseContext())) {
            sendVerifyCode(phone);
        } else {
            LecoUtil.showToast(getBaseContext(), "请检查网络配置");
        }
    }

    @OnClick(R.id.next_step)
    void next() {
        // Both the empty check and the verification use the trimmed text, so a code typed with
        // spaces around it is sent without them.
        if (!TextUtils.isEmpty(mAuth_code.getText().toString().trim())) {
            if (LecoUtil.isNetworkAvailable(getBaseContext())) {
                codeVerifying(phone, mAuth_code.getText().toString().trim());//验证是否有效
            } else {
                LecoUtil.showToast(getBaseContext(), "请检查网络配置");
            }
        } else {
            LecoUtil.showToast(getBaseContext(), "请输入验证码");
        }
    }

    //发送短信验证码
    private void sendVerifyCode(String phone) {
        // The countdown restarts before the request and runs whatever the request's outcome.
        TIME = 60;
        //开始倒计时
        handler.sendEmptyMessage(2);
        JSONObject object = new JSONObject();
        try {
            object.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is the JSON object {"phone": ...} sent as UTF-8 JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), object.toString());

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
                        String msg = "";
                        // A 200 reply needs no action. A 400 reply toasts the "msg" field of its
                        // JSON error body, or an empty toast if that field is missing or null.
                        // Other status codes show nothing.
                        if (response.code() == 200) {

                        } else if (response.code() == 400) {
                            try {
                                String errorBodyStr = null;
                                try {
                                    errorBodyStr = response.errorBody().string();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                JSONObject error_body = new JSONObject(errorBodyStr);
                                if (error_body.has("msg") && !error_body.isNull("msg")) {
                                    msg = error_body.getString("msg");
                                }
                                LecoUtil.showToast(getBaseContext(), "" + msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    //验证短信验证码是否有效
    private void codeVerifying(final String phone, final String smsCode) {
        // The parameter map holds just the phone and the trimmed code entered by the user.
        Map<String, Object> param = new HashMap<>();
        param.put("phone", phone);
        param.put("smsCode", smsCode);

        mSubscription = Network.getApiServiceNoGson().codeVerifying(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LecoUtil.showToast(getBaseContext(), "校验短信验证码失败");
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        if (response.code() == 200) {
                            // The body's string form must read "true", in any case, to proceed.
                            // Any other body, including "false", shows the error tip instead.
                            if (Boolean.parseBoolean(response.body().toString())) {
                                //验证码正确，跳转到下一步
                                Intent intent = new Intent(getBaseContext(), RegisterStep3Activity.class);
                                intent.putExtra("phone", phone);
                                // The code is read from the field again rather than taken from
                                // smsCode, so it reflects the field's content when the response
                                // arrives.
                                intent.putExtra("smsCode", mAuth_code.getText().toString().trim());
                                startActivity(intent);
                            } else {
                                mTip.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mTip.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }


}
