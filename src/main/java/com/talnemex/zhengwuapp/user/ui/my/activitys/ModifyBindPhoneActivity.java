/*
 * Lets the user bind a first phone number to the account, or replace the bound one, by requesting
 * an SMS verification code for the typed number and then submitting that code together with the
 * number. The "hasphone" intent extra only changes the title and toast wording; both modes send
 * the same two requests. While the screen is resumed, a broadcast receiver reads incoming SMS,
 * extracts a code with LecoUtil.parseCodeFromSMS and posts it to the shared handler, which fills
 * the code field. The same handler also runs the resend countdown that starts after each
 * successful code request. On a 200 reply to the bind request, the cached user's bound phone is
 * updated, RESULT_OK is set and the activity finishes.
 */
package com.talnemex.zhengwuapp.user.ui.my.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.jaeger.library.StatusBarUtil;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.APP;
import com.talnemex.zhengwuapp.user.base.activitys.UserInfoBasedActvity;
import com.talnemex.zhengwuapp.user.common.UserCache;
import com.talnemex.zhengwuapp.user.common.network.Network;
import com.talnemex.zhengwuapp.user.common.util.MLog;
import com.talnemex.zhengwuapp.user.model.TUser;
import com.talnemex.zhengwuapp.user.ui.LoginActivity;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModifyBindPhoneActivity extends UserInfoBasedActvity {

    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.auth_code)
    EditText mAuth_code;
    @BindView(R.id.get_auth)
    TextView getAuth;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.tip_tv)
    TextView mTip;
    @BindView(R.id.submit)
    RoundTextView mSubmit;

    /**
     * Seconds left in the resend countdown shown on the get-code button. It is reset to 60 by each
     * successful code request and decremented once per handler tick.
     */
    private int TIME = 60;

    /**
     * 0, which is also the value when the extra is absent, selects the "bind" wording; any other
     * value selects the "modify" wording.
     */
    private int hasphone=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserCache=UserCache.getInstance(this);
        setContentView(R.layout.modify_phone_layout);
        mUnbinder= ButterKnife.bind(this);
        APP.getInstance().addActivity(this);
        Intent intent=getIntent();
        // Read before initUI because the title text depends on it.
        if (intent!=null&&intent.hasExtra("hasphone")){
            hasphone=intent.getIntExtra("hasphone",0);
        }
        initUI();
    }

    private void initUI() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_bg), 0);
        if(hasphone==0){
            mTitle.setText("绑定手机号码");
        }else {
            mTitle.setText("修改绑定手机");
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The SMS receiver is registered here and unregistered in onPause, so autofill only works
        // while the screen is in front. The two calls must stay paired, because unregisterReceiver
        // throws IllegalArgumentException for a receiver that is not registered.
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // The highest priority places this receiver first among ordered-broadcast receivers for
        // this action.
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(smsReceiver,intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(smsReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing pending countdown ticks and fill-in messages stops the handler from touching
        // views after the activity is destroyed.
        handler.removeMessages(2);
        handler.removeMessages(123);
    }

    @OnClick(R.id.back)
    void back(){
        finish();
    }
    @OnClick(R.id.get_auth)
    void getAuth(){
        // Only emptiness of the trimmed number is checked here; the trimmed number is what gets
        // sent.
        if(TextUtils.isEmpty(mPhone.getText().toString().trim())){
            LecoUtil.showToast(getBaseContext(),"请输入手机号");
            return;
        }
        if(!LecoUtil.isNetworkAvailable(getBaseContext())){
            LecoUtil.showToast(getBaseContext(),"请检查网络配置");
            return;
        }

        bindPhoneCode(mUserCache.getUserSession(),mPhone.getText().toString().trim());

    }

    @OnClick(R.id.submit)
    void submit(){

        if(TextUtils.isEmpty(mPhone.getText().toString().trim())){
            LecoUtil.showToast(getBaseContext(),"请输入手机号");
            return;
        }
        if(TextUtils.isEmpty(mAuth_code.getText().toString())){
            LecoUtil.showToast(getBaseContext(),"请输入验证码");
            return;
        }
        if(!LecoUtil.isNetworkAvailable(getBaseContext())){
            LecoUtil.showToast(getBaseContext(),"请检查网络配置");
            return;
        }

        bindPhone(mUserCache.getUserSession(),mAuth_code.getText().toString(),mPhone.getText().toString());

    }

    /**
     * Every PDU in the broadcast is parsed separately. Any message with a non-empty sender address
     * and a parseable code posts a fill-in message, so if several PDUs yield codes, the last one
     * handled ends up in the field.
     */
    private BroadcastReceiver smsReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle=intent.getExtras();
            Object[] objects= (Object[]) bundle.get("pdus");
            for (Object object:objects){
                SmsMessage smsMessage=SmsMessage.createFromPdu((byte[]) object);
                String messageBody=smsMessage.getMessageBody();
                MLog.e("短信内容》》");
                String phone=smsMessage.getOriginatingAddress();
                if(!TextUtils.isEmpty(phone)){
                   String code= LecoUtil.parseCodeFromSMS(messageBody);
                    if(!TextUtils.isEmpty(code)){
                        // The code is handed to the handler rather than set directly, so the
                        // EditText is updated by the handler's main-thread looper.
                        Message message=new Message();
                        message.what=123;
                        Bundle bundle1=new Bundle();
                        bundle1.putString("messagecode",code);
                        message.setData(bundle1);
                        handler.sendMessage(message);
                    }
                }
            }
        }
    };

    // 2: resend countdown tick; 123: fill in the code parsed from an SMS
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Each tick shows TIME and then decrements it, rescheduling itself one second
                // later. Starting from 60, the button shows 60, 59 … 1, and on the 61st tick, at
                // TIME 0, it is re-enabled with the retry text.
                case 2:
                    if(TIME<=0){
                        getAuth.setEnabled(true);
                        getAuth.setText("重新获取");
                        TIME=0;
                        // Drops any tick still queued so the countdown cannot continue after it
                        // reaches zero.
                        handler.removeMessages(2);

                    }else {
                        getAuth.setEnabled(false);
                        getAuth.setText("重新发送("+TIME+")");
                        TIME--;
                        handler.sendEmptyMessageDelayed(2,1000);
                    }
                    break;
                case 123:
                    String msgCode=msg.getData().getString("messagecode");
                    mAuth_code.setText(msgCode);
                    // Places the cursor after the filled-in code.
                    mAuth_code.setSelection(mAuth_code.getText().toString().length());
                    break;
            }
        }
    };



    /**
     * Shows a progress dialog that the back key can cancel but an outside touch cannot, then posts
     * JSON with smsCode and bindPhone. The dialog is dismissed on every outcome, including errors.
     */
    private void bindPhone(String session,String smscode, final String phonenum){
        final AlertDialog dialog=new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.progress_layout);
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("smsCode",smscode);
            jsonObject.put("bindPhone",phonenum);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody=RequestBody.create(MediaType.parse("application/json;charset=utf-8"),jsonObject.toString());

        // The network call runs on the io scheduler and results arrive on the main thread; the
        // subscription replaces whatever mSubscription held before.
        mSubscription= Network.getApiServiceNoGson().bindPhone(session,requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                MLog.e("dddd eeeeeeeeeeeeeeeeeeeeeeeeeeeeee");
                if(hasphone==0){
                    LecoUtil.showToast(getBaseContext(),"绑定失败");
                }else {
                    LecoUtil.showToast(getBaseContext(),"修改失败");
                }

                if(dialog!=null){
                    dialog.dismiss();
                }

            }

            @Override
            public void onNext(Response<Object> objectResponse) {
                if(dialog!=null){
                    dialog.dismiss();
                }
                // 200 means success. 400 shows the server's "msg" from the error body or a default
                // text. 401/403 opens the login screen without finishing this one. Any other code
                // shows the mode-specific failure toast.
                if(objectResponse.code()==200){
                    // A blank TUser is created when none is cached, so the new number is stored in
                    // either case.
                    if(mUserCache.getmUser()==null){
                        mUserCache.setmUser(new TUser());
                        mUserCache.getmUser().setBind_phone(phonenum);
                    }else {
                        mUserCache.getmUser().setBind_phone(phonenum);
                    }
                    if(hasphone==0){
                        LecoUtil.showToast(getBaseContext(),"绑定成功");
                    }else {
                        LecoUtil.showToast(getBaseContext(),"修改成功");
                    }

                    setResult(RESULT_OK);
                    finish();
                }else if(objectResponse.code()==400){
                    try {
                        // Unreadable or non-JSON error bodies fall through to the catch blocks,
                        // which show the mode-specific failure toast.
                        String errorBody=objectResponse.errorBody().string();
                        JSONObject object=new JSONObject(errorBody);
                        String msg="修改失败";
                        if(object.has("msg")&&!object.isNull("msg")){
                            msg=object.getString("msg");
                        }
                        LecoUtil.showToast(getBaseContext(),""+msg);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if(hasphone==0){
                            LecoUtil.showToast(getBaseContext(),"绑定失败");
                        }else {
                            LecoUtil.showToast(getBaseContext(),"修改失败");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if(hasphone==0){
                            LecoUtil.showToast(getBaseContext(),"绑定失败");
                        }else {
                            LecoUtil.showToast(getBaseContext(),"修改失败");
                        }
                    }
                }else if(objectResponse.code()==401|| objectResponse.code()==403){
                    Intent intent=new Intent(getBaseContext(), LoginActivity.class);
                    startActivity(intent);
                }else {
                    if(hasphone==0){
                        LecoUtil.showToast(getBaseContext(),"绑定失败");
                    }else {
                        LecoUtil.showToast(getBaseContext(),"修改失败");
                    }
                }

            }
        });

    }

    /**
     * Requests a verification code for the number, with no progress dialog. Only 200 and 400
     * replies produce feedback; other status codes leave the screen unchanged.
     */
    private void bindPhoneCode(String session,String phonenum){

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("bindPhone",phonenum);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody=RequestBody.create(MediaType.parse("application/json;charset=utf-8"),jsonObject.toString());

        mSubscription= Network.getApiServiceNoGson().bindPhoneCode(session,requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                LecoUtil.showToast(getBaseContext(),"获取验证码失败");
            }

            @Override
            public void onNext(Response<Object> objectResponse) {

                if(objectResponse.code()==200){
                    LecoUtil.showToast(getBaseContext(),"验证码已发送");
                    // Restarting at 60 and sending message 2 at once shows the first countdown
                    // value immediately, with no one-second delay.
                    TIME=60;
                    handler.sendEmptyMessage(2);
                    mTip.setVisibility(View.GONE);
                    // Submit is re-enabled here because a previous 400 reply may have disabled it.
                    mSubmit.setEnabled(true);
                }else if(objectResponse.code()==400){

                    try {
                        String errorBody=objectResponse.errorBody().string();
                        JSONObject object=new JSONObject(errorBody);
                        String msg="发送失败";
                        if(object.has("msg")&&!object.isNull("msg")){
                            msg=object.getString("msg");
                        }
                        LecoUtil.showToast(getBaseContext(),""+msg);

                        // The server's message stays visible in the tip view, and submit stays
                        // disabled until a later request succeeds.
                        mTip.setText(msg);

                        mTip.setVisibility(View.VISIBLE);
                        mSubmit.setEnabled(false);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        LecoUtil.showToast(getBaseContext(),"发送失败");
                    } catch (IOException e) {
                        e.printStackTrace();
                        LecoUtil.showToast(getBaseContext(),"发送失败");
                    }

                }
            }
        });

    }

    /**
     * Intentionally empty; this screen does not react to user-info refreshes.
     */
    @Override
    public void onUserInfoUpdated(boolean success, int type) {

    }
}
