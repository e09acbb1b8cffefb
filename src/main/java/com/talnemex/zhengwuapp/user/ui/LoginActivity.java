/*
 * Runs the login screen. It refills the phone and password from a local cache, checks the inputs,
 * and sends them through the shared user cache, whose callback code picks the next step. Depending
 * on that code, the screen either finishes with RESULT_OK, asks for a name and updates the profile
 * before logging in again, or loads the organizations the account may use so the user can pick one
 * and refresh the token. It can also open the phone-binding screen with request code 111, whose OK
 * result starts another login. Network calls run on the io scheduler and report back on the main
 * thread.
 */
package com.talnemex.zhengwuapp.user.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.android.pushservice.PushManager;
import com.flyco.dialog.widget.base.BaseDialog;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.APP;
import com.talnemex.zhengwuapp.user.base.activitys.UserInfoBasedActvity;
import com.talnemex.zhengwuapp.user.common.UserCache;
import com.talnemex.zhengwuapp.user.common.diver.DividerItemDecoration;
import com.talnemex.zhengwuapp.user.common.network.Network;
import com.talnemex.zhengwuapp.user.common.util.ACache;
import com.talnemex.zhengwuapp.user.model.ROrg;
import com.talnemex.zhengwuapp.user.ui.my.activitys.ModifyBindPhoneActivity;
import com.talnemex.zhengwuapp.user.ui.register.activity.RegisterStep1Activity;
import com.talnemex.zhengwuapp.user.ui.register.adapter.OrgSelectAdapter;
import com.talnemex.zhengwuapp.user.utils.GsonUtil;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;
import com.talnemex.zhengwuapp.user.utils.Utils;
import com.talnemex.zhengwuapp.user.views.MsgDialog;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends UserInfoBasedActvity {

    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.user)
    EditText mUser;
    @BindView(R.id.pwd)
    EditText mPwd;
    /**
     * Progress dialog shared by all login attempts; login creates it lazily, the login callback
     * dismisses it, and onBackPressed can dismiss it early.
     */
    AlertDialog alertDialog;
    // Counts org-list responses so the org selection dialog is shown only once at a time
    private int showDialog = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cache must be set before any click handler runs, because login, availableOrgs and
        // the org dialog all read it.
        mUserCache = UserCache.getInstance(this);
        setContentView(R.layout.login_layout);
        // Binding must follow setContentView so the annotated ids exist in the inflated layout.
        mUnbinder = ButterKnife.bind(this);
        APP.getInstance().addActivity(this);
        initUI();
    }

    @Override
    public void onUserInfoUpdated(boolean success, int type) {
        if (success) {
            finish();
        }

    }

    private void initUI() {
        StatusBarUtil.setTransparentForImageView(this, mBack);
        // These values are written by login, so the fields show the last attempted phone and
        // password; missing or empty values leave the fields untouched.
        String phone = ACache.get(getBaseContext()).getAsString("phone");
        String pwd = ACache.get(getBaseContext()).getAsString("password");
        if (!TextUtils.isEmpty(phone)) {
            mUser.setText(phone);
        }
        if (!TextUtils.isEmpty(pwd)) {
            mPwd.setText(pwd);
        }

    }

    @Override
    public void onBackPressed() {
        // While the progress dialog is visible, back cancels the wait instead of leaving the
        // screen; only a back press with no visible progress dialog reaches the default handling.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            unsubscribe();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick(R.id.submit)
    void submit() {
        if (check()) {
            // Resetting the counter lets a fresh login show the org dialog even if an earlier
            // response had raised it.
            showDialog = 0;
            if (LecoUtil.isNetworkAvailable(getBaseContext())) {
                login(mUser.getText().toString().trim(), mPwd.getText().toString().trim());
            } else {
                LecoUtil.showToast(getBaseContext(), "请检查网络配置");
            }
        }
    }

    @OnClick(R.id.register)
    void register() {
        startActivity(new Intent(getBaseContext(), RegisterStep1Activity.class));
    }

    private boolean check() {
        // Input made only of spaces counts as empty because of trim, and only the first empty
        // field is reported.
        if (TextUtils.isEmpty(mUser.getText().toString().trim())) {
            LecoUtil.showToast(getBaseContext(), "请输入用户名");
            return false;
        }
        if (TextUtils.isEmpty(mPwd.getText().toString().trim())) {
            LecoUtil.showToast(getBaseContext(), "请输入密码");
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the request code used when opening the phone-binding screen, so a confirmed
        // binding retries the login with the current field values.
        if (resultCode == Activity.RESULT_OK && requestCode == 111) {
            if (LecoUtil.isNetworkAvailable(getBaseContext())) {
                login(mUser.getText().toString().trim(), mPwd.getText().toString().trim());
            } else {
                LecoUtil.showToast(getBaseContext(), "请检查网络配置");
            }
        }
    }

    private void login(String user, String pwd) {
        // Both values are saved before the request, so failed attempts are still refilled next
        // time, and modifyUserInfo reads them back to log in again.
        ACache.get(getBaseContext()).put("phone", user);
        ACache.get(getBaseContext()).put("password", pwd);
        // The dialog is built once and reused, so the back handler always sees the same instance.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this).create();
        }
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(true);
        alertDialog.setContentView(R.layout.progress_layout);
        TextView hint = alertDialog.findViewById(R.id.hint_content);
        hint.setText("登录中...");
        // On success, 200 starts push work, requests the user info and finishes with OK; 20011,
        // 20012 and 20013 lead to the name dialog, the org list and the phone-binding screen; any
        // other success code behaves like 200 but without push. On failure, 20031, 20051 and 407
        // show the message in a dialog, 20025 opens phone binding, and anything else becomes a
        // toast.
        mUserCache.login(user, pwd, (optionCode, msg, success, type) -> {
            if (success) {
                if (optionCode == 200) {
                    PushManager.startWork(this,
                            0,
                            Utils.getMetaValue(this, "api_key"));
                    mUserCache.getUserInfo(mUserCache.getmUserSession());
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (optionCode == 20011) {
                    showNick();
                } else if (optionCode == 20012) {
                    availableOrgs(mUserCache.getmUserSession());
                } else if (optionCode == 20013) {
                    Intent intent = new Intent(getBaseContext(), ModifyBindPhoneActivity.class);
                    intent.putExtra("hasphone", 0);
                    startActivityForResult(intent, 111);
                } else {
                    mUserCache.getUserInfo(mUserCache.getmUserSession());
                    setResult(Activity.RESULT_OK);
                    finish();
                }

            } else if (optionCode == 20031 || optionCode == 20051 || optionCode == 407) {
                MsgDialog msgDialog = new MsgDialog(this);
                msgDialog.setMsg(msg);
                msgDialog.show();
            } else if (optionCode == 20025) {
                Intent intent = new Intent(getBaseContext(), ModifyBindPhoneActivity.class);
                intent.putExtra("hasphone", 0);
                startActivityForResult(intent, 111);
            } else {
                // Prefixing with an empty string turns a null msg into the text "null" instead of
                // throwing.
                LecoUtil.showToast(getBaseContext(), "" + msg);
            }
            // This runs after every branch, including those that have already called finish.
            alertDialog.dismiss();
        });


    }

    private void showNick() {
        // Inflated with no parent; the cast requires the layout's root to be a RoundLinearLayout.
        RoundLinearLayout layout = (RoundLinearLayout) LayoutInflater.from(this).inflate(R.layout.modify_nick_dialog, null);
        EditText nick = layout.findViewById(R.id.nick);
        RoundTextView submit = layout.findViewById(R.id.submit);
        RoundTextView cancel = layout.findViewById(R.id.cancel);
        // Puts the cursor after any text the layout already holds.
        nick.setSelection(nick.getText().toString().length());
        // This local dialog shadows the field, so onBackPressed never sees or dismisses it.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.getWindow().setContentView(layout);
        // An AlertDialog without its own text field blocks the keyboard by default; clearing these
        // flags lets the name field in the custom content take focus and type.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        cancel.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        submit.setOnClickListener(v -> {
            // The name is not trimmed here, so a name of only spaces passes this check.
            if (TextUtils.isEmpty(nick.getText().toString())) {
                LecoUtil.showToast(getBaseContext(), "请输入姓名");
            } else {
                alertDialog.dismiss();
                if (LecoUtil.isNetworkAvailable(getBaseContext())) {
                    // Sends an empty avatar, the typed name and the cached phone; modifyUserInfo
                    // then logs in again on a 200 response.
                    String phone = ACache.get(getBaseContext()).getAsString("phone");
                    modifyUserInfo("", nick.getText().toString(), phone);
                } else {
                    LecoUtil.showToast(getBaseContext(), "请连接网络");
                }
            }
        });
        // Hides the keyboard on every way the dialog closes: cancel, submit or back.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LecoUtil.hideInput(getBaseContext(), nick);
            }
        });

    }

    /**
     * Fetches the organizations for the current session, a step reached when login or token
     * refresh returns 20012.
     */
    private void availableOrgs(String session) {
        mSubscription = Network
                .getApiServiceNoGson()
                .availableOrgs(session)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error only shows a toast; nothing is retried and the counter
                        // is not changed.
                        LecoUtil.showToast(getBaseContext(), "登录失败");
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        if (response.code() == 200) {
                            try {
                                // The body is parsed from its string form, so a null body becomes
                                // the text "null", which Gson reads as a null list and the else
                                // branch reports.
                                List<ROrg> roles = GsonUtil.getGson().fromJson("" + response.body(), new TypeToken<List<ROrg>>() {
                                }.getType());
                                if (roles != null && roles.size() > 0) {
                                    // Example: the first response with three orgs finds 0, shows
                                    // the dialog and raises the counter to 1; a second response
                                    // before dismissal finds 1 and shows nothing; dismissing the
                                    // dialog puts the counter back to 0.
                                    if (showDialog == 0) {
                                        OrgDialog dialog = new OrgDialog(LoginActivity.this, roles);
                                        dialog.show();
                                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                showDialog = 0;
                                            }
                                        });
                                    }
                                } else {
                                    LecoUtil.showToast(getBaseContext(), "没有有效登录单位");
                                }
                                // The counter also rises for an empty list, but a parse exception
                                // skips this line and leaves it unchanged.
                                showDialog ++;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (response.code() == 400) {
                            try {
                                // A 400 error body is shown only if it has a msg key; other status
                                // codes and malformed bodies produce no message.
                                String errorjson = response.errorBody().string();
                                JSONObject error = new JSONObject(errorjson);
                                if (error.has("msg")) {
                                    String msg = error.getString("msg");
                                    LecoUtil.showToast(getBaseContext(), msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
    }

    /**
     * Dialog that lists the given organizations; tapping one refreshes the session token for that
     * org, and cancel just closes it.
     */
    class OrgDialog extends BaseDialog<OrgDialog> {

        @BindView(R.id.recyclerview)
        RecyclerView mRecyclerView;
        @BindView(R.id.cancel)
        RoundTextView mCancel;
        private Context mContext;
        private List<ROrg> list;


        public OrgDialog(Context context, List<ROrg> roles) {
            super(context);
            this.mContext = context;
            this.list = roles;
        }

        @Override
        public View onCreateView() {
            // The dialog width is scaled by 0.7 before the content view is inflated.
            widthScale(0.7f);
            View inflate = View.inflate(mContext, R.layout.select_org_layout, null);
            // Fills mRecyclerView and mCancel from the inflated view; both are used a few lines
            // later and in setUiBeforShow.
            ButterKnife.bind(OrgDialog.this, inflate);
            // Vertical scrolling is turned off, so the list does not scroll its rows inside the
            // dialog.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                    getBaseContext(),
                    LinearLayoutManager.VERTICAL, 30, R.color.white);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.addItemDecoration(dividerItemDecoration);
            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            OrgSelectAdapter orgSelectAdapter = new OrgSelectAdapter(mContext);
            // The adapter is filled with the list given to the constructor, unchanged.
            orgSelectAdapter.addItems(list);
            mRecyclerView.setAdapter(orgSelectAdapter);
            OrgDialog dialog = this;
            orgSelectAdapter.setItemClickListener((view, position) -> {
                ROrg rOrg = orgSelectAdapter.getItemData(position);
                // Routes codes like login does, except that 200 and the fallback branch finish
                // without requesting the user info.
                mUserCache.refreshToken(rOrg.getId(), "1",
                        mUserCache.getmUserSession(), (optionCode, msg, success, type) -> {
                            if (success) {

                                if (optionCode == 200) {
                                    PushManager.startWork(LoginActivity.this,
                                            0,
                                            Utils.getMetaValue(LoginActivity.this, "api_key"));
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                } else if (optionCode == 20011) {
                                    showNick();
                                } else if (optionCode == 20012) {
                                    availableOrgs(mUserCache.getmUserSession());
                                } else if (optionCode == 20013) {
                                    Intent intent = new Intent(getBaseContext(), ModifyBindPhoneActivity.class);
                                    intent.putExtra("hasphone", 0);
                                    startActivityForResult(intent, 111);
                                } else {
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }
                            } else if (optionCode == 20031 || optionCode == 20051 || optionCode == 407) {
                                MsgDialog msgDialog = new MsgDialog(LoginActivity.this);
                                msgDialog.setMsg(msg);
                                msgDialog.show();
                            } else if (optionCode == 20025) {
                                Intent intent = new Intent(getBaseContext(), ModifyBindPhoneActivity.class);
                                intent.putExtra("hasphone", 0);
                                startActivityForResult(intent, 111);
                            } else {
                                LecoUtil.showToast(getBaseContext(), "" + msg);
                            }
                        });
                // The dialog closes as soon as the request starts, without waiting for the
                // callback; its dismiss listener resets the counter, so a later 20012 can show a
                // new dialog.
                dialog.dismiss();
            });
            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing here also fires the dismiss listener that sets the counter back to
                    // 0.
                    OrgDialog.this.dismiss();
                }
            });
        }
    }

    /**
     * Sends the profile fields as JSON with its own local progress dialog, separate from the login
     * dialog field.
     */
    private void modifyUserInfo(String avatar, String name, String mobile) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(true);
        alertDialog.setContentView(R.layout.progress_layout);
        JSONObject ob = new JSONObject();
        // JSONObject.put only throws for a null key, so the three fixed keys are always added; a
        // null value removes its key instead.
        try {
            ob.put("avatar", avatar);
            ob.put("name", name);
            ob.put("phone", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody
                .create(
                        MediaType.parse("application/json;charset=utf-8"), ob.toString());
        mSubscription = Network
                .getApiServiceNoGson()
                .modifyUserInfo(mUserCache.getUserSession(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a transport error the dialog closes with no message and no retry.
                        if (alertDialog != null)
                            alertDialog.dismiss();
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        if (alertDialog != null)
                            alertDialog.dismiss();
                        // Only a 200 response logs in again with the cached phone and password,
                        // which runs the full code routing once more; any other code just closes
                        // the dialog.
                        if (response.code() == 200) {
                            String phone = ACache.get(getBaseContext()).getAsString("phone");
                            String pwd = ACache.get(getBaseContext()).getAsString("password");
                            login(phone, pwd);
                        }
                    }
                });
    }
}
