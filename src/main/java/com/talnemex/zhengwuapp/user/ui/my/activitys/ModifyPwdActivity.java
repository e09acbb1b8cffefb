/*
 * Changes the logged-in user's password. Three fields are validated, old and new passwords are
 * MD5-hashed, and they are posted with the account phone read from ACache under a progress dialog.
 * Reply codes map to toasts; a 200 closes the screen, and 401/403 asks UserCache to refresh the
 * token instead of showing a message.
 */
package com.talnemex.zhengwuapp.user.ui.my.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;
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
import com.talnemex.zhengwuapp.user.common.util.ACache;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModifyPwdActivity extends UserInfoBasedActvity {


    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.oldpwd)
    EditText mOldpwd;
    @BindView(R.id.new_pwd)
    EditText mNewpwd;
    @BindView(R.id.re_pwd)
    EditText mRepwd;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserCache=UserCache.getInstance(this);
        setContentView(R.layout.modify_pwd_layout);
        mUnbinder= ButterKnife.bind(this);
        APP.getInstance().addActivity(this);
        initUI();
    }

    private void initUI() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_bg), 0);
        mTitle.setText("修改密码");
        // Requires a cached user; the real name is read without a null check.
        mName.setText(mUserCache.getmUser().getReal_name());
    }

    @OnClick({R.id.back,R.id.cancel})
    void back(){
        finish();
    }

    @OnClick(R.id.submit)
    void submit(){

        if(check()){
            if(LecoUtil.isNetworkAvailable(getBaseContext())){
                // The account sent to the server is the phone stored in ACache under "phone", not
                // a value typed on this screen.
                String phone= ACache.get(getBaseContext()).getAsString("phone");
                // When not logged in, submit does nothing and shows no message.
                if(mUserCache.isLogined()){
                    modifyPwd(phone,mUserCache.getUserSession(),mNewpwd.getText().toString().trim(),mOldpwd.getText().toString().trim());
                }
            }else {
                LecoUtil.showToast(getBaseContext(),"请检查网络设置");
            }

        }
    }

    /**
     * Checks run in order and stop at the first failure, each showing its own toast. Comparison is
     * on trimmed text, so "abc " and "abc" count as matching.
     */
    private boolean check(){

        if(TextUtils.isEmpty(mOldpwd.getText().toString().trim())){
            LecoUtil.showToast(getBaseContext(),"请输入原始密码");
            return false;
        }
        if(TextUtils.isEmpty(mNewpwd.getText().toString().trim())){
            LecoUtil.showToast(getBaseContext(),"请输入新密码");
            return false;
        }
        if(TextUtils.isEmpty(mRepwd.getText().toString().trim())){
            LecoUtil.showToast(getBaseContext(),"请输入确认密码");
            return false;
        }
        if(!mNewpwd.getText().toString().trim().equals(mRepwd.getText().toString().trim())){
            LecoUtil.showToast(getBaseContext(),"两次输入的密码不一致");
            return false;
        }
        return true;
    }

    private void modifyPwd(String phone,String session, String newpwd, String oldpwd){
        // The dialog can be cancelled with back but not by touching outside; the reply still
        // arrives and is handled even if it is cancelled.
        final AlertDialog dialog=new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.progress_layout);

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("account",phone);
            // Both passwords are hashed from their trimmed values and lowercased before sending.
            jsonObject.put("new_password", LecoUtil.md5(newpwd).toLowerCase());
            jsonObject.put("old_password",LecoUtil.md5(oldpwd).toLowerCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody=RequestBody.create(MediaType.parse("application/json;charset=utf-8"),jsonObject.toString());

        mSubscription= Network.getApiServiceNoGson().modifyPwd(session,requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                 LecoUtil.showToast(getBaseContext(),"修改密码失败");
                 if(dialog!=null){
                     dialog.dismiss();
                 }
            }

            @Override
            public void onNext(Response<Object> objectResponse) {
                if(dialog!=null){
                    dialog.dismiss();
                }
                // 400 is reported as a wrong old password; 404, 500 and other codes each get their
                // own toast.
                switch (objectResponse.code()){
                    case 200:
                        LecoUtil.showToast(getBaseContext(),"修改密码成功");
                        finish();
                        break;
                    case 400:
                        LecoUtil.showToast(getBaseContext(),"旧密码不正确");
                        break;
                    case 401:
                    case 403:
                        if(mUserCache!=null){
                            // The token is refreshed, but the password request is not retried and
                            // no toast is shown.
                            mUserCache.refreshToken(mUserCache.getmRefreshToken());
                        }
                        break;
                    case 404:
                        LecoUtil.showToast(getBaseContext(),"Not Found");
                        break;
                    case 500:
                        LecoUtil.showToast(getBaseContext(),"系统错误");
                        break;
                    default:
                        LecoUtil.showToast(getBaseContext(),"修改密码失败");
                        break;
                }
            }
        });

    }


    /**
     * Empty because this screen does not depend on user-info refresh results.
     */
    @Override
    public void onUserInfoUpdated(boolean success, int type) {

    }
}
