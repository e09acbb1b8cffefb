/*
 * Shows the platform's contact details (holiday duty phone, customer phone and fax), fetched once
 * when the screen opens. initUI sets the title and calls getContact only when a network is
 * available; otherwise it shows a toast. getContact sends an empty parameter map and fills each
 * TextView from its matching JSON key. A 401 or 403 asks the cached user session to refresh its
 * token instead of opening a login screen, and 404, 500 and other codes each show a toast.
 * onUserInfoUpdated exists to satisfy UserInfoBasedActvity and does nothing.
 */
package com.talnemex.zhengwuapp.user.ui.my.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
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
import com.talnemex.zhengwuapp.user.utils.GsonUtil;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ServiceActivity extends UserInfoBasedActvity {
    @BindView(R.id.fax)
    TextView mFax;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.holiday_duty_phone)
    TextView mPhone;
    @BindView(R.id.kefu)
    TextView mkefu;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mUserCache is assigned before the layout is set and bound, so it is already available
        // when the 401/403 branch of getContact runs.
        mUserCache = UserCache.getInstance(this);
        setContentView(R.layout.service_layout);
        mUnbinder= ButterKnife.bind(this);
        APP.getInstance().addActivity(this);
        initUI();
    }




    private void initUI() {
        StatusBarUtil.setColor(this,getResources().getColor(R.color.theme_bg),0);
        mTitle.setText("客服服务");
        if (LecoUtil.isNetworkAvailable(getBaseContext())) {
            getContact();

        }else{
            LecoUtil.showToast(getBaseContext(),"请检查网络配置");
        }

    }
    @OnClick(R.id.back)
    void back(){
        finish();
    }





    private void getContact(){
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(true);
        alertDialog.setContentView(R.layout.progress_layout);
        HashMap<String, Object> params = new HashMap<>();
        // The request carries no parameters; its subscription is stored in mSubscription, a field
        // of the base class.
        mSubscription = Network.getApiService().getContact(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    // A failed request only dismisses the dialog; the text views keep their layout
                    // text and no toast is shown.
                    @Override
                    public void onError(Throwable e) {
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        // Only exactly 200 counts as success here, so another 2xx such as 204
                        // falls to default and shows the failure toast.
                        switch (response.code()){
                            case 200:
                                if (response.body() != null) {
                                    try {
                                        JSONObject json = new JSONObject(GsonUtil.getGson().toJson(response.body()));
                                        // Each key is applied only when present and not null; for
                                        // example, {"fax":null,"customer_phone":"x"} sets only
                                        // mkefu and leaves mPhone and mFax unchanged.
                                        if(json.has("holiday_duty_phone")&&!json.isNull("holiday_duty_phone")){
                                            mPhone.setText(json.getString("holiday_duty_phone"));
                                        }
                                        if(json.has("customer_phone")&&!json.isNull("customer_phone")){
                                            mkefu.setText(json.getString("customer_phone"));
                                        }
                                        if(json.has("fax")&&!json.isNull("fax")){
                                            mFax.setText(json.getString("fax"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case 401:
                            case 403:
                                // Starts a refresh with the stored refresh token; nothing in this
                                // activity calls getContact again afterwards, since
                                // onUserInfoUpdated is empty.
                                if(mUserCache!=null){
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
                                LecoUtil.showToast(getBaseContext(),"获取平台联系信息失败");
                                break;
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    @Override
    public void onUserInfoUpdated(boolean success, int type) {
      }
}
