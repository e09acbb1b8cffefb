/*
 * Shows the organizations handed over by the previous registration screen as a single-choice list
 * and registers the account against the one picked. The account details arrive as intent extras. A
 * row click stores the pick in mTOrg. submit checks the pick and the network before register posts
 * a JSON body. A 200 reply logs in with the same account and the plain password, then calls
 * finishStep. The text link instead forwards the account details to RelateOtherActivity so another
 * organization can be searched for.
 */
package com.talnemex.zhengwuapp.user.ui.register.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.APP;
import com.talnemex.zhengwuapp.user.base.activitys.BaseActivity;
import com.talnemex.zhengwuapp.user.common.UserCache;
import com.talnemex.zhengwuapp.user.common.diver.DividerItemDecoration;
import com.talnemex.zhengwuapp.user.common.network.Network;
import com.talnemex.zhengwuapp.user.common.util.MLog;
import com.talnemex.zhengwuapp.user.model.TOrg;
import com.talnemex.zhengwuapp.user.ui.register.adapter.OrgSingleSelectAdapter;
import com.talnemex.zhengwuapp.user.utils.DisplayUtil;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RelateActivity extends BaseActivity{

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.title)
    TextView mTitle;
    private String phone,account,password,smsCode,realName;

    private List<TOrg> mTOrgs = new ArrayList<>();
    private OrgSingleSelectAdapter mAdapter;

    /**
     * Null until a row is clicked, and submit won't register while it is null.
     */
    private TOrg mTOrg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent!=null) {
             phone = intent.getStringExtra("phone");
             account = intent.getStringExtra("account");
             password = intent.getStringExtra("password");
             smsCode = intent.getStringExtra("smsCode");
             realName = intent.getStringExtra("realName");
             // The cast is unchecked, so the extra must have been put as a serializable List of
             // TOrg.
             mTOrgs = (List<TOrg>) intent.getSerializableExtra("org");
        }
        setContentView(R.layout.relate_1_layout);
        // Binding has to follow setContentView so the @BindView fields find their views; the
        // unbinder is kept in the base class field.
        mUnbinder = ButterKnife.bind(this);
        APP.getInstance().addActivity(this);
                // Registered as a flow step as well as an activity, pairing with the finishStep
                // call made after login.
                APP.getInstance().addActivityStep(this);
        initUI();
    }



    private void initUI() {
                StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_bg), 0);
        mTitle.setText("关联单位");
        mAdapter = new OrgSingleSelectAdapter(getBaseContext());
        mAdapter.addItems(mTOrgs);
        LinearLayoutManager manager = new LinearLayoutManager(getBaseContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration divider = new DividerItemDecoration(
                getBaseContext(),
                LinearLayoutManager.VERTICAL,
                DisplayUtil.dp2px(getBaseContext(), 1),
                R.color.item_decoration);
        mRecyclerView.addItemDecoration(divider);
        // With six or more organizations the list is capped at 200 dp and scrolls inside; five or
        // fewer keep the layout height. The LinearLayout params assume the list's parent is a
        // LinearLayout.
        if(mTOrgs.size()>5) {
            mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DisplayUtil.dp2px(getBaseContext(),200)));
        }
        mRecyclerView.setAdapter(mAdapter);
        // A click both marks the row in the adapter and records its data, so the highlighted row
        // and mTOrg stay in step.
        mAdapter.setItemClickListener((view, position) -> {
            mAdapter.setCurrentSelect(position);
            mTOrg = mAdapter.getItemData(position);
        });

    }

    @OnClick(R.id.back)
    void back(){
        finish();
    }

    @OnClick(R.id.text)
    void relateOther(){
        // Only the four account extras are forwarded; the next screen asks for the real name
        // itself and loads organizations by search.
        Intent intent = new Intent(getBaseContext(), RelateOtherActivity.class);
        intent.putExtra("phone",phone);
        intent.putExtra("account",account);
        intent.putExtra("password",password);
        intent.putExtra("smsCode",smsCode);
        startActivity(intent);
    }

    @OnClick(R.id.bottom_button)
    void submit(){
        // A missing pick shows its toast before any network check, and no request is sent unless
        // both checks pass.
        if(mTOrg!=null) {
            if (LecoUtil.isNetworkAvailable(getBaseContext())) {
                register(phone, realName, account, password,smsCode,mTOrg);
            } else {
                LecoUtil.showToast(getBaseContext(),"请检查网络配置");
            }
        }else{
            LecoUtil.showToast(getBaseContext(),"请选择关联单位");
        }
    }

    private void register(final String phone, String name ,final String account, final String password,String smsCode,TOrg org){
        JSONObject object = new JSONObject();
        try {
            object.put("phone",phone);
            object.put("name",name);
            object.put("account",account);
            // The password goes out as the lowercased LecoUtil.md5 string, while the login after
            // success uses the plain value.
            object.put("password", LecoUtil.md5(password).toLowerCase());
            object.put("smsCode",smsCode);
            object.put("orgClassNo",org.getOrgClassNo());
            object.put("orgId",org.getOrgId());
            object.put("orgName",org.getOrgName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), object.toString());
        // The call runs on the io scheduler and its result is delivered on the main thread, so the
        // toasts in the observer run on the UI thread.
        mSubscription = Network.getApiServiceNoGson().register(body). subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        MLog.e("register  onError");
                        LecoUtil.showToast(getBaseContext(),"注册失败");
                    }
                    @Override
                    public void onNext(Response<Object> response) {
                        // A 200 reply logs in, and a 400 shows the server's "msg" when its error
                        // body is JSON holding one. Any other code shows a generic failure toast,
                        // and transport errors reach onError.
                        if (response.code() == 200) {
                            MobclickAgent.onEvent(getBaseContext(),"register");
                            LecoUtil.showToast(getBaseContext(),"注册成功");
                            // finishStep runs once the login callback fires, whatever its status
                            // or success values.
                            UserCache.getInstance(RelateActivity.this).login(account, password, (status, msg, success, type) -> {
                                APP.getInstance().finishStep();
                            });
                        } else if (response.code() == 400) {
                            try {
                                // If the error body isn't JSON or has no "msg", a 400 shows
                                // nothing.
                                String error = response.errorBody().string();
                                JSONObject jsonObject = new JSONObject(error);
                                if(jsonObject.has("msg")){
                                    LecoUtil.showToast(getBaseContext(),jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }else {
                            LecoUtil.showToast(getBaseContext(),"注册失败");
                        }
                    }
                });

    }



}
