/*
 * Lets a logged-in user send a feedback text. send checks for non-empty text, a network connection
 * and a login in that order. writeSuggest then posts the text with the cached user's phone and the
 * session token as JSON, behind a progress dialog. A 200 reply shows a success toast, 401 or 403
 * opens the login screen, and other codes or errors show a failure toast.
 */
package com.talnemex.zhengwuapp.user.ui.my.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.APP;
import com.talnemex.zhengwuapp.user.base.activitys.UserInfoBasedActvity;
import com.talnemex.zhengwuapp.user.common.UserCache;
import com.talnemex.zhengwuapp.user.common.network.Network;
import com.talnemex.zhengwuapp.user.ui.LoginActivity;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedbackActivity extends UserInfoBasedActvity {


    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.feedback)
    EditText mcontent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserCache = UserCache.getInstance(this);
        setContentView(R.layout.feedback_layout);
        mUnbinder = ButterKnife.bind(this);
        initUI();
        APP.getInstance().addActivity(this);
    }

    /**
     * Left empty because nothing on this screen depends on the reloaded user.
     */
    @Override
    public void onUserInfoUpdated(boolean result, int type) {

    }


    private void initUI() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_bg), 0);
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }


    /**
     * When not logged in the tap does nothing and shows no message.
     */
    @OnClick(R.id.send)
    void send() {
        if (check()) {
            if (LecoUtil.isNetworkAvailable(getBaseContext())) {
                if (mUserCache.isLogined()) {
                    writeSuggest(mUserCache.getUserSession(),mcontent.getText().toString(),mUserCache.getmUser().getPhone());
                }
            } else {
                Toast.makeText(getBaseContext(), "请检查网络连接", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only an empty string fails; whitespace-only text passes because the value is not trimmed.
     */
    private boolean check() {
        if (TextUtils.isEmpty(mcontent.getText().toString())) {
            Toast.makeText(getBaseContext(), "请输入建议内容", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }


    /**
     * The phone sent is the cached user's phone, not the text typed in the phone field.
     */
    private void writeSuggest(String token, String contents,String phone) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(true);
        alertDialog.setContentView(R.layout.progress_layout);
        JSONObject obj = new JSONObject();
        try {
            obj.put("contents", contents);
            obj.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), obj.toString());
        mSubscription = Network.getApiServiceNoGson().writeSuggest(token, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    // Retrofit's observable completes after its single reply, so the activity also
                    // finishes after a 401/403 or another non-200 code, once the toast or login
                    // screen has started.
                    @Override
                    public void onCompleted() {
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the dialog is dismissed and the screen stays open for another
                        // try.
                        LecoUtil.showToast(getBaseContext(), "提交失败");
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        if (response.code() == 200) {
                            LecoUtil.showToast(getBaseContext(), "意见提交成功");
                            finish();
                        } else if (response.code() == 401 || response.code() == 403) {
                            Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                            startActivity(intent);
                        } else {
                            LecoUtil.showToast(getBaseContext(), "提交失败");
                        }
                    }
                });
    }

}
