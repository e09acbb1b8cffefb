/*
 * Lets a registering user search organizations by name, pick one from a drop-down list, enter a
 * real name and register against that pick. Typing in org_tv or pressing the keyboard search key
 * calls relateOrg. Its reply refills the shared adapter, clears any pick and opens the list inside
 * scrollView. A row click sets mTOrg and writes its name into org_tv. submit requires a pick and a
 * name before register posts the JSON body, and a 200 reply opens RelateDg, whose dismissal calls
 * finishStep.
 */
package com.talnemex.zhengwuapp.user.ui.register.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.widget.base.BaseDialog;
import com.flyco.roundview.RoundTextView;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.APP;
import com.talnemex.zhengwuapp.user.base.activitys.BaseActivity;
import com.talnemex.zhengwuapp.user.common.diver.DividerItemDecoration;
import com.talnemex.zhengwuapp.user.common.network.Network;
import com.talnemex.zhengwuapp.user.common.util.MLog;
import com.talnemex.zhengwuapp.user.model.TOrg;
import com.talnemex.zhengwuapp.user.ui.register.adapter.OrgSingleSelectAdapter;
import com.talnemex.zhengwuapp.user.utils.DisplayUtil;
import com.talnemex.zhengwuapp.user.utils.GsonUtil;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;
import com.talnemex.zhengwuapp.user.utils.ThreadUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RelateOtherActivity extends BaseActivity{

    /**
     * Set only by a row click and reset to null by every 200 reply from relateOrg, so a pick lasts
     * only until the next successful search.
     */
    TOrg mTOrg;

    @BindView(R.id.org_tv)
    EditText org_tv;

    @BindView(R.id.real_name)
    EditText real_name;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.title)
    TextView mTitle;
    /**
     * Unlike RelateActivity, no real name or org list extra is read; both come from this screen.
     */
    private String phone,account,password,smsCode;

    /**
     * One adapter is reused across searches: relateOrg clears and refills it, and showRelateList
     * attaches it again.
     */
    private OrgSingleSelectAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent!=null) {
             phone = intent.getStringExtra("phone");
             account = intent.getStringExtra("account");
             password = intent.getStringExtra("password");
             smsCode = intent.getStringExtra("smsCode");
        }
        setContentView(R.layout.relate_other_layout);
        mUnbinder = ButterKnife.bind(this);
        APP.getInstance().addActivity(this);
                APP.getInstance().addActivityStep(this);
        initUI();
    }


    private void initUI() {
                StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_bg), 0);
        mTitle.setText("关联单位");
        mAdapter = new OrgSingleSelectAdapter(getBaseContext());

        // The search key hides the keyboard and searches at once; returning false also leaves the
        // action to the default handling.
        org_tv.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                LecoUtil.hideInput(getBaseContext(),org_tv);
                relateOrg(org_tv.getText().toString().trim());
            }
            return false;
        });
        org_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // search again after a delay unless the text is the selected org's name
                if(mTOrg!=null) {
                    // When a row click writes the picked name, say "X", into org_tv, the text
                    // equals mTOrg's name and no search is queued, so the pick is kept.
                    if(!mTOrg.getOrgName().equals(s.toString())) {
                        // Each edit posts its own search through ThreadUtil with a delay of 1000,
                        // using the text as it was at that edit; earlier queued searches still
                        // run.
                        ThreadUtil.runInUIThread(() -> {
                            relateOrg(s.toString().trim());
                        }, 1000);
                    }
                }else {
                    ThreadUtil.runInUIThread(() -> {
                        relateOrg(s.toString().trim());
                    }, 1000);
                }
            }
        });
        // The initial load with an empty name fills the adapter but doesn't open the list, since
        // relateOrg opens it only for a non-empty name.
        relateOrg("");
    }

    private RelateDg mRelateDg;
    private void showDg(String error){
        // A new dialog is made on each call. The tip is set before show because setUiBeforShow
        // copies it into the content view.
        mRelateDg = new RelateDg(this);
        mRelateDg.setTip(error);
        // A touch outside cannot dismiss it; every dismissal, including the one from its button,
        // runs the listener below and calls finishStep.
        mRelateDg.setCanceledOnTouchOutside(false);
        mRelateDg.show();
        mRelateDg.setOnDismissListener(dialogInterface -> {
            APP.getInstance().finishStep();
        });
    }

    @OnClick(R.id.back)
    void back(){
        finish();
    }

    @OnClick(R.id.org_xl)
    void orgs(){
        // The list opens only when it is hidden and there are results; otherwise it is hidden, so
        // with no results a tap leaves it closed.
        if(scrollView.getVisibility()==View.GONE&&mAdapter.getItemCount()>0){
            showRelateList();
        }else {
            scrollView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open list; only a press with the list hidden leaves the
        // screen.
        if(scrollView.getVisibility()!=View.GONE){
            scrollView.setVisibility(View.GONE);
        }else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.bottom_button)
    void submit(){
        // check shows its own toast on failure; the network check runs only once both a pick and a
        // name are present.
        if(check()) {
            if (LecoUtil.isNetworkAvailable(getBaseContext())) {
                register(phone, real_name.getText().toString(), account, password,smsCode,mTOrg);
            } else {
                LecoUtil.showToast(getBaseContext(),"请检查网络配置");
            }
        }
    }

    private boolean check() {
        // A missing pick is rejected first, then an empty real name; true means both are set.
        if(mTOrg==null){
            LecoUtil.showToast(getBaseContext(),"请选择关联单位");
            return false;
        }
        if(TextUtils.isEmpty(real_name.getText().toString())){
            LecoUtil.showToast(getBaseContext(),"请填写真实姓名");
            return false;
        }
        return true;
    }


    private void showRelateList(){
        scrollView.setVisibility(View.VISIBLE);
        if(mAdapter.getItemCount()>0) {
            // Vertical scrolling is off, so the RecyclerView lays out all rows and the surrounding
            // ScrollView does the scrolling.
            LinearLayoutManager manager = new LinearLayoutManager(getBaseContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setFocusable(false);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            DividerItemDecoration divider = new DividerItemDecoration(
                    getBaseContext(),
                    LinearLayoutManager.VERTICAL,
                    DisplayUtil.dp2px(getBaseContext(), 1),
                    R.color.item_decoration);
            // This method runs each time the list opens, so the divider is added only on the first
            // run and later opens don't stack dividers. The layout manager and the adapter are
            // simply set again.
            if(mRecyclerView.getItemDecorationCount()==0) {
                mRecyclerView.addItemDecoration(divider);
            }
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setItemClickListener((view, position) -> {
                mAdapter.setCurrentSelect(position);
                mTOrg = mAdapter.getItemData(position);
                // Writing the name fires the text watcher, but because mTOrg now matches the text,
                // no new search is queued and the pick stays.
                org_tv.setText(mAdapter.getItemData(position).getOrgName());
                scrollView.setVisibility(View.GONE);
                LecoUtil.hideInput(getBaseContext(),org_tv);
            });
        }
    }
    final void relateOrg(String name){
        // no search while the field shows the picked org (e.g. one still pending from typing):
        // its reply would drop the pick
        if(mTOrg!=null&&mTOrg.getOrgName().equals(org_tv.getText().toString())){
            return;
        }
        // The map passed to relateOrg holds an empty phone, the typed name and a limit of 10.
        Map queryMap = new HashMap();
        queryMap.put("phone", "");
        queryMap.put("name", ""+name);
        queryMap.put("limit", 10);
        mSubscription = Network.getApiService()
                .relateOrg(queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }
                    // Failures are ignored, so the list, its selection and mTOrg stay as they
                    // were.
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onNext(Response<Object> response) {
                        if (response.code() == 200) {
                            // A 200 reply always resets the adapter, its selection and mTOrg
                            // before parsing. The old pick is dropped even when the body is null
                            // and nothing is added.
                            mAdapter.clearItems();
                            mAdapter.setCurrentSelect(-1);
                            mTOrg = null;
                            if(response.body()!=null) {
                                try {
                                    // The body arrives as a generic object and is turned back into
                                    // JSON text. That text must be an array, or the JSONException
                                    // hides the list, and the array is then mapped to TOrg.
                                    JSONArray jsonArray = new JSONArray(GsonUtil.getGson().toJson(response.body()));
                                    List<TOrg> list = GsonUtil.getGson().fromJson(jsonArray.toString(), new TypeToken<List<TOrg>>() {
                                    }.getType());
                                    if(list.size()>0) {
                                        mAdapter.addItems(list);
                                    }else{
                                        LecoUtil.showToast(getBaseContext(),"无关联单位数据");
                                        scrollView.setVisibility(View.GONE);
                                    }
                                    MLog.e("org   ====== " + list.size());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    scrollView.setVisibility(View.GONE);
                                }
                            }
                        // The list opens only for a non-empty search with results: typing "ab"
                        // with three hits shows them, while the empty initial search never opens
                        // it.
                        if(!TextUtils.isEmpty(name)&&mAdapter.getItemCount()>0){
                            showRelateList();
                        }
                        } else {
                            // Any other code hides the list but keeps the adapter's rows and the
                            // pick.
                            scrollView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void register(final String phone, String name ,final String account, final String password,String smsCode,TOrg org){
        JSONObject object = new JSONObject();
        try {
            object.put("phone",phone);
            object.put("name",name);
            object.put("account",account);
            // The body matches the one in RelateActivity's register, with the name taken from
            // real_name and the password sent as lowercased MD5.
            object.put("password", LecoUtil.md5(password).toLowerCase());
            object.put("smsCode",smsCode);
            object.put("orgClassNo",org.getOrgClassNo());
            object.put("orgId",org.getOrgId());
            object.put("orgName",org.getOrgName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), object.toString());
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
                        // Success doesn't log in here; it shows the dialog, and finishStep runs
                        // when the dialog is dismissed. A 400 shows the error body's "msg" when
                        // present, and other codes and transport errors show a generic failure
                        // toast.
                        if (response.code() == 200) {
                            MobclickAgent.onEvent(getBaseContext(),"register");
                            showDg("注册成功，请登录");
                        } else if (response.code() == 400) {
                            try {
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
    /**
     * As an inner class, it takes its inflation context from the enclosing activity.
     */
    class RelateDg extends BaseDialog<RelateDg> {

        @BindView(R.id.submit)
        RoundTextView mSubmit;

        @BindView(R.id.content_tv)
        TextView mContent;

        private String tip;

        public RelateDg(Context context) {
            super(context);
        }

        @Override
        public void setUiBeforShow() {
            mContent.setText(getTip());
            mSubmit.setOnClickListener(v -> {
                // Dismissing here also fires the listener set in showDg, so a tap on this button
                // reaches finishStep by both paths.
                dismiss();
                APP.getInstance().finishStep();
            });
        }

        @Override
        public View onCreateView() {
            widthScale(0.7f);
            View inflate = View.inflate(RelateOtherActivity.this.getBaseContext(), R.layout.relate_dg_layout, null);
            // Binding to the inflated layout makes the binding search that view instead of the
            // window; setUiBeforShow uses these fields, so they must be bound first.
            ButterKnife.bind(this,inflate);
            return inflate;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }
    }


}
