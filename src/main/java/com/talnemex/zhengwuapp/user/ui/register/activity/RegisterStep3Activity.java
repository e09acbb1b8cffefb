/*
 * Third registration screen, where a phone-verified user sets an account name, password and real
 * name. On creation it asks the server what already exists for the phone and SMS code, storing the
 * answer in mTRegister, which switches the form between a has-account panel and a no-account
 * panel. Each edit of the account field re-checks availability, sets mAccountTaken and, when the
 * name is taken, lists suggested names. Pressing next validates the form with check() and then
 * branches on mTRegister. A new user goes through a unit lookup that opens one of three relate
 * screens; a known user goes straight to RelateRegisterActivity or RegisterEndActivity.
 */
package com.talnemex.zhengwuapp.user.ui.register.activity;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.talnemex.zhengwuapp.user.model.TRegister;
import com.talnemex.zhengwuapp.user.ui.counsel.adapter.TypeAdapter;
import com.talnemex.zhengwuapp.user.utils.DisplayUtil;
import com.talnemex.zhengwuapp.user.utils.GsonUtil;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterStep3Activity extends BaseActivity {

    @BindView(R.id.name)
    EditText mName;
    @BindView(R.id.account)
    EditText mAccount;
    @BindView(R.id.pwd)
    EditText mPwd;


    @BindView(R.id.has_account)
    LinearLayout mHas;
    @BindView(R.id.no_account)
    LinearLayout mNo;
    @BindView(R.id.account_bind)
    RoundTextView mAccountBind;

    @BindView(R.id.title)
    TextView mTitle;

    /**
     * Phone number and SMS code from the previous step, sent to registerInfo and forwarded in
     * every intent this screen starts.
     */
    private String phone;
    private String smsCode;
    @BindView(R.id.recommend_list)
    RecyclerView mRecyclerView;

    private TypeAdapter mTypeAdapter;
    @BindView(R.id.recommend_tv)
    TextView recommend_tip;
    @BindView(R.id.account_tip)
    TextView account_tip;
    /**
     * Last availability answer from verifying; check() blocks submission while it is true, and it
     * keeps its old value if a request fails.
     */
    private boolean mAccountTaken = false;
    /**
     * Server record for this phone, filled by registerInfo; it stays null until that request
     * succeeds, and both check() and next() treat null as a brand-new user.
     */
    private TRegister mTRegister;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            phone = intent.getStringExtra("phone");
            smsCode = intent.getStringExtra("smsCode");
        }
        setContentView(R.layout.register_layout);
        mUnbinder = ButterKnife.bind(this);
        APP.getInstance().addActivity(this);
        APP.getInstance().addActivityStep(this);

        // The lookup runs asynchronously, so the form may be edited before mTRegister arrives.
        registerInfo(phone, smsCode);

        initUI();

    }


    private void initUI() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_bg), 0);
        mTitle.setText("账号密码");


        // Prefills the account with the phone number and moves the cursor to its end.
        mAccount.setText(phone);
        mAccount.setSelection(mAccount.getText().length());

        // The prefill above happens before this watcher exists, so it does not fire for it; the
        // explicit check below covers the initial value.
        mAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is never sent; any other edit starts a new availability request.
                if (s.toString().length() > 0) {
                    verifying(s.toString().trim());
                }
            }
        });

        if (!TextUtils.isEmpty(mAccount.getText().toString().trim())) {
            verifying(mAccount.getText().toString().trim());
        }

        mTypeAdapter = new TypeAdapter(getBaseContext());
        // Vertical scrolling is turned off so the short suggestion list is laid out in full
        // without scrolling on its own.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getBaseContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setFocusable(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL, DisplayUtil.dp2px(getBaseContext(), 0.5f), R.color.item_decoration);
        mRecyclerView.addItemDecoration(mDividerItemDecoration);

    }


    /**
     * Only checks the form when there is no existing account (mTRegister null or without an
     * account); an existing account passes unchecked. Fields are tested in order account,
     * password, real name, then availability, and only the first failure is shown as a toast.
     */
    private boolean check() {
        if (mTRegister == null || (mTRegister != null && mTRegister.getAccount() == null)) {
            if (TextUtils.isEmpty(mAccount.getText().toString())) {
                LecoUtil.showToast(getBaseContext(), "请输入账号");
                return false;
            }
            if (TextUtils.isEmpty(mPwd.getText().toString())) {
                LecoUtil.showToast(getBaseContext(), "请输入密码");
                return false;
            }
            if (TextUtils.isEmpty(mName.getText().toString())) {
                LecoUtil.showToast(getBaseContext(), "请输入真实姓名");
                return false;
            }
            if (mAccountTaken) {
                LecoUtil.showToast(getBaseContext(), "账号不可用");
                return false;
            }
        }
        return true;

    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick(R.id.next)
    void next() {
        if (check()) {
            // A missing record, or one with neither account nor user, means a new user, who must
            // first be matched to a unit.
            if (mTRegister == null || (mTRegister.getAccount() == null && mTRegister.getUser() == null)) {
                //新用户，先关联单位
                relateOrg(phone, mAccount.getText().toString().trim());
            } else if (mTRegister != null && mTRegister.getAccount() != null) {
                //有登陆信息
                Intent intent = new Intent(getBaseContext(), RelateRegisterActivity.class);
                intent.putExtra("userId", mTRegister.getUser().getId());
                intent.putExtra("phone", phone);
                intent.putExtra("smsCode", smsCode);
                // An existing account keeps its own password, so none is forwarded, and the
                // username comes from the server record rather than the form.
                intent.putExtra("password", "");
                intent.putExtra("username", mTRegister.getAccount().getUserName() + "");
                intent.putExtra("realName", mTRegister.getUser().getRealName());
                // The unit list is added only when it is non-empty, so the next screen gets no
                // "orgs" extra for a null or empty list.
                if (mTRegister.getOrgs() != null && mTRegister.getOrgs().size() > 0) {
                    intent.putExtra("orgs", (Serializable) mTRegister.getOrgs());
                }
                startActivity(intent);
            } else if (mTRegister != null && mTRegister.getAccount() == null) {
                Intent intent = new Intent(getBaseContext(), RegisterEndActivity.class);
                intent.putExtra("phone", phone);
                intent.putExtra("smsCode", smsCode);
                intent.putExtra("userId", mTRegister.getUser().getId());
                intent.putExtra("password", mPwd.getText().toString().trim());
                intent.putExtra("username", mAccount.getText().toString());
                intent.putExtra("realName", mTRegister.getUser().getRealName());
                if (mTRegister.getOrgs() != null && mTRegister.getOrgs().size() > 0) {
                    intent.putExtra("orgs", (Serializable) mTRegister.getOrgs());
                }
                startActivity(intent);

            }
        }

    }


    /**
     * Sends the trimmed account name for an availability check; the answer's boolean "var" decides
     * whether the name is taken.
     */
    private void verifying(String account) {
        Map<String, Object> map = new HashMap<>();
        map.put("account", account);
        // Each call overwrites mSubscription, so only the most recent request is kept in that
        // field.
        mSubscription = Network.getApiServiceNoGson()
                .verifying(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        if (response.code() == 200) {
                            if (response.body() != null) {
                                try {
                                    // The body is turned back into a string and parsed as JSON; a
                                    // missing "var" throws JSONException and leaves the flags and
                                    // views unchanged.
                                    JSONObject jsonObject = new JSONObject(response.body() + "");
                                    mAccountTaken = jsonObject.getBoolean("var");
                                    if (!mAccountTaken) {
                                        account_tip.setVisibility(View.GONE);
                                        recommend_tip.setVisibility(View.GONE);
                                    } else {
                                        account_tip.setVisibility(View.VISIBLE);
                                        recommend_tip.setVisibility(View.VISIBLE);
                                        // Taken name: suggestions are built from the indices the
                                        // helper returns, each used to pick a letter from the
                                        // alphabet string.
                                        int[] random = LecoUtil.randomCommon(0, 25, 3);
                                        mTypeAdapter.clearItems();
                                        for (int i = 0; i < random.length; i++) {
                                            // Each suggestion is the phone number plus one letter;
                                            // with phone 13800000000 and index 2 the item is
                                            // "13800000000c".
                                            mTypeAdapter.addItem(phone + "abcdefghijklmnopqrstuvwxyz".charAt(random[i]));
                                        }
                                        // Setting the adapter here means the list shows nothing
                                        // until the first taken result arrives.
                                        mRecyclerView.setAdapter(mTypeAdapter);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });

    }


    /**
     * Looks up candidate units for the phone and account name, returning at most 10 per the limit,
     * and picks the next screen from how many come back.
     */
    private void relateOrg(String phone, String account) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        // The "name" parameter carries the account text from the form, not the real name.
        map.put("name", account);
        map.put("limit", 10);
        mSubscription = Network.getApiService()
                .relateOrg(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        if (response.code() == 200) {
                            if (response.body() != null) {
                                try {
                                    // The Gson-parsed body is serialized again and read as a
                                    // JSONArray, so a non-array body throws JSONException and no
                                    // screen is opened; the array text is then mapped to TOrg
                                    // objects.
                                    JSONArray jsonArray = new JSONArray(GsonUtil.getGson().toJson(response.body()));
                                    List<TOrg> orgs = GsonUtil.getGson().fromJson(jsonArray.toString(), new TypeToken<List<TOrg>>() {
                                    }.getType());
                                    MLog.e("org   ====== " + orgs.size());
                                    // Several units open a chooser with the whole list, one unit
                                    // opens Relate2Activity with that unit, and zero units open
                                    // RelateOtherActivity.
                                    if (orgs.size() > 1) {
                                        Intent intent = new Intent(getBaseContext(), RelateActivity.class);
                                        intent.putExtra("phone", phone);
                                        intent.putExtra("smsCode", smsCode);
                                        intent.putExtra("account", mAccount.getText().toString().trim());
                                        intent.putExtra("password", mPwd.getText().toString().trim());
                                        intent.putExtra("org", (Serializable) orgs);
                                        intent.putExtra("realName", mName.getText().toString());
                                        startActivity(intent);
                                    } else if (orgs.size() == 1) {
                                        Intent intent = new Intent(getBaseContext(), Relate2Activity.class);
                                        intent.putExtra("phone", phone);
                                        intent.putExtra("smsCode", smsCode);
                                        intent.putExtra("account", mAccount.getText().toString().trim());
                                        intent.putExtra("password", mPwd.getText().toString().trim());
                                        intent.putExtra("org", (Serializable) orgs.get(0));
                                        intent.putExtra("realName", mName.getText().toString());
                                        startActivity(intent);

                                    } else {
                                        // With no match, neither units nor the real name are
                                        // forwarded.
                                        Intent intent = new Intent(getBaseContext(), RelateOtherActivity.class);
                                        intent.putExtra("phone", phone);
                                        intent.putExtra("smsCode", smsCode);
                                        intent.putExtra("account", mAccount.getText().toString().trim());
                                        intent.putExtra("password", mPwd.getText().toString().trim());
                                        startActivity(intent);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Fetches what the server holds for this phone and SMS code and adapts the form to it.
     */
    private void registerInfo(String mobile, String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        mSubscription = Network.getApiService()
                .registerInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MLog.e("dddd ==========eeeeeeeeeeeeeeeeeeeeeee");
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        try {
                            if (response.code() == 200) {
                                // The body is converted to JSON text and then mapped onto
                                // TRegister; any exception in this block is swallowed, which
                                // leaves the form in its default no-account state.
                                mTRegister = GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(response.body()), TRegister.class);
                                // Existing account: hides the entry fields and shows the bound
                                // username instead.
                                if (mTRegister != null && mTRegister.getAccount() != null) {
                                    mNo.setVisibility(View.GONE);
                                    mHas.setVisibility(View.VISIBLE);
                                    mAccountBind.setText(mTRegister.getAccount().getUserName() + "");

                                } else if (mTRegister != null && mTRegister.getAccount() == null && mTRegister.getUser() != null) {
                                    mName.setText(mTRegister.getUser().getRealName());
                                    mName.setEnabled(false);
                                }
                            }
                        } catch (Exception e) {

                        }

                    }
                });
    }
}
