/*
 * Keeps one shared login state for the app: the access token (session), refresh token, seconds
 * left before expiry, and the fetched user profile. A login posts the account with an MD5-hashed
 * password. On HTTP 200 with an access_token it stores the tokens, saves token, phone and password
 * in ACache, turns the returned scope into a status code or fetches the profile, and starts a
 * one-per-second countdown on mHandler. Results reach callers through LoginCallback on the main
 * thread and through USER_INFO_UPDATED_BROADCAST_ACTION broadcasts. Logout and countdown expiry
 * both release the push channel, broadcast a logout, and clear the session and user.
 */
package com.talnemex.zhengwuapp.user.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talnemex.zhengwuapp.user.common.network.Network;
import com.talnemex.zhengwuapp.user.common.util.ACache;
import com.talnemex.zhengwuapp.user.common.util.MLog;
import com.talnemex.zhengwuapp.user.model.TUser;
import com.talnemex.zhengwuapp.user.ui.LoginActivity;
import com.talnemex.zhengwuapp.user.utils.GsonUtil;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.Serializable;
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
 * Process-wide singleton held in mCache. The network observers write their results back through
 * mCache, so every caller sees the same token, user and countdown.
 */
public class UserCache implements Serializable {
    /**
     * Static so other code can read it without an instance. getUserInfo sets it from the profile's
     * admin area id after each successful profile fetch.
     */
    public static String areaId;
    public static   String areaNameLocation;
    /**
     * Seconds left on the current access token. A reply's expires_in value sets it, and each
     * countdown tick in mHandler lowers it by one.
     */
    int expires_in;
    Context mContext;
    TUser mUser;
    /**
     * The access token. Null means logged out: isLogined tests only this field, and every failed
     * login branch, logout and expiry set it back to null.
     */
    String mUserSession;
    /**
     * Receivers read two extras: the boolean under UPDATE_SUCCESS and the int under UPDATED_TYPE.
     */
    public static final String USER_INFO_UPDATED_BROADCAST_ACTION = "user info updated broadcast action";
    public static final String UPDATED_TYPE = "updated type";
    /**
     * Values for the UPDATED_TYPE extra and the LoginCallback type argument. Login replies and
     * getUserInfo send LOGIN; logout and countdown expiry send LOGOUT.
     */
    public static final int UPDATED_TYPE_LOGIN = 1001;
    public static final int UPDATED_TYPE_REFRESH = 1002;
    public static final int UPDATED_TYPE_LOGOUT = 1003;
    /**
     * Extra key for the boolean success flag. The text is only a key, not a message shown to
     * users.
     */
    public static final String UPDATE_SUCCESS = "login success";
    /**
     * The Message.what value that drives the expiry countdown in mHandler.
     */
    private static final int EXPIRES_IN = 1004;
    private static UserCache mCache;
    public static String push_msg;

    private UserCache(Activity context) {
        // Keeps the application context instead of the Activity, so the long-lived singleton holds
        // no Activity. It is also why starting LoginActivity later needs FLAG_ACTIVITY_NEW_TASK.
        this.mContext = context.getApplicationContext();
    }
    private UserCache(Context context) {
        this.mContext = context.getApplicationContext();
    }
    /**
     * Creates the instance on the first call. Later calls return that same instance and ignore the
     * context passed in.
     */
    public static UserCache getInstance(Activity context) {
        if (mCache == null) {
            mCache = new UserCache(context);
        }
        return mCache;
    }
    /**
     * Same lazy creation as the Activity overload. Whichever overload runs first builds the
     * instance.
     */
    public static UserCache getInstance(Context context) {
        if (mCache == null) {
            mCache = new UserCache(context);
        }
        return mCache;
    }

    /**
     * With no token, starts a background re-login from the saved credentials. That login is
     * asynchronous, so this call still returns null; the token appears only after the reply
     * arrives on the main thread.
     */
    public String getmUserSession() {
        if (mUserSession == null) {
            login();
        }
        return mUserSession;
    }
    /**
     * Returns the token with no side effects. logout and the expiry branch use it to get the token
     * for channelOut before clearing it.
     */
    public String getUserSession() {
        return mUserSession;
    }
    public TUser getmUser() {
        return mUser;
    }

    public void setmUser(TUser mUser) {
        this.mUser = mUser;
    }

    private String mRefreshToken;

    public String getmRefreshToken() {
        return mRefreshToken;
    }

    public void setmRefreshToken(String mRefreshToken) {
        this.mRefreshToken = mRefreshToken;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    /**
     * Checks only whether a token is present, not expires_in. Expiry ends the logged-in state by
     * setting mUserSession to null when the countdown reaches zero.
     */
    public boolean isLogined() {
        return (mUserSession != null);
    }

    /**
     * Silent re-login from the phone and password saved by the last successful login. True only
     * means credentials were found and a request was started or already running. The result is
     * never reported here, because no callback is passed.
     */
    public boolean login() {
        String phone = ACache.get(mContext).getAsString("phone");
        String password = ACache.get(mContext).getAsString("password");
        // The credentials are missing after logout, because logout clears ACache. In that case
        // this returns false without any network call.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {

            return false;
        }
        login(phone, password, null);
        return true;
    }

    /**
     * While a request is in flight (mLoading is true) the call is ignored and cb is never invoked.
     * Otherwise the token is cleared first, so isLogined reports false until a reply stores a new
     * one.
     */
    public synchronized void login(String userName, String userPwd, LoginCallback cb) {
        if (!mLoading) {
            mUserSession = null;
            userLogin(userName, userPwd, cb);

        }
    }

    /**
     * status is the HTTP code, a server res code, or a scope code (20011 to 20013). statusMsg is
     * user-facing text and may be empty. type is UPDATED_TYPE_LOGIN in every call shown here.
     */
    public interface LoginCallback {
        public void onLoginCompleted(int status, String statusMsg, boolean isLoginSuccess, int type);
    }

    /**
     * Set true when a login or refresh request starts. Each observer's onNext, onError and
     * onCompleted sets it back to false. Only login(String, String, LoginCallback) reads it.
     */
    private boolean mLoading;

    public void setUserSession(String id) {
        mUserSession = id;
    }


    /**
     * Sends the login request and turns the reply into stored tokens, a countdown, saved
     * credentials, and one callback with a code, a message and a success flag.
     */
    private void userLogin(final String userName,
                           final String userPwd, final LoginCallback cb) {
        mLoading = true;
        MLog.e("ddd userLogin");
        JSONObject json = new JSONObject();
        try {
            json.put("account", userName);
            // Only the lowercase MD5 hex of the password is sent. The plain password is what gets
            // saved to ACache on success, so login() can hash it again later.
            json.put("password", LecoUtil.md5(userPwd).toLowerCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }

            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json.toString());
            // The request runs on the io scheduler and the observer runs on the main thread. So
            // every field write below, and the mHandler messages, happen on the UI thread.
            Network.getApiService().login_pwd(body).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new rx.Observer<Response<Object>>() {

                        @Override
                        public void onCompleted() {
                            // Each terminal callback clears mLoading, so a failed request does not
                            // block later login calls.
                            mLoading = false;
                            MLog.e("user login onCompleted ");
                        }

                        @Override
                        public void onError(Throwable e) {
                            mLoading = false;
                            MLog.e("user login error: " + e.getMessage() + " e.getLocalizedMessage() = " +
                                    e.getLocalizedMessage());

                            // Transport or conversion failures reach the callback as code -200
                            // with a login-failed message.
                            if (null != cb) {
                                cb.onLoginCompleted(-200, "登录失败", false, UPDATED_TYPE_LOGIN);
                            }

                        }

                        @Override
                        public void onNext(Response<Object> loginResult) {
                            mLoading = false;
                            int code = 200;
                            String msg = "";
                            boolean success = false;
                            // Branches on the HTTP status. Every branch except 200 clears the
                            // session, so a failed login never leaves an old token behind.
                            switch (loginResult.code()) {
                                // success becomes true only when the body has access_token. A 200
                                // reply without it reports code 200, an empty message and success
                                // false.
                                case 200:
                                    code = 200;
                                    msg = "";
                                    success = false;
                                    try {
                                        MLog.e("ddd login back");
                                        JSONObject result = new JSONObject(loginResult.body().toString());
                                        if (result.has("access_token")) {

                                            String at = "";
                                            if (result.has("access_token")){
                                                at = result.getString("access_token");
                                                mCache.setUserSession(at);
                                            }
                                            if (result.has("refresh_token")){
                                                String rt = result.getString("refresh_token");
                                                mCache.setmRefreshToken(rt);
                                            }
                                            // Maps scope to a code: lack_person gives 20011,
                                            // select gives 20012, lack_mobile gives 20013. Only
                                            // api fetches the profile. Example: scope "select"
                                            // reports code 20012 with success true, mUser
                                            // unchanged and no profile broadcast.
                                            if (result.has("scope")){
                                                String scope = result.getString("scope");
                                                if (scope.equals("lack_person")){
                                                    code = 20011;
                                                }else if (scope.equals("select")){
                                                    code = 20012;
                                                }else if (scope.equals("lack_mobile")){
                                                    code = 20013;
                                                }else if (scope.equals("api")){
                                                    getUserInfo(at);
                                                }
                                            }

                                            // The clear step cancels both queued messages and
                                            // posted tick runnables, so an earlier countdown stops
                                            // before a new one starts. Without it two chains would
                                            // each lower expires_in. Example: expires_in 7200
                                            // expires the session after about 7200 seconds.
                                            if(result.has("expires_in")){


                                                expires_in = result.getInt("expires_in");
                                                setExpires_in(expires_in);
                                                mHandler.removeCallbacksAndMessages(null);
                                                mHandler.sendEmptyMessage(EXPIRES_IN);

                                            }

                                            // Saves the token and raw credentials, which login()
                                            // reads for a silent re-login. If scope was api, the
                                            // profile request is already in flight at this point.
                                            ACache.get(mContext).put("token", at);
                                            ACache.get(mContext).put("phone", userName);
                                            ACache.get(mContext).put("password", userPwd);
                                            success = true;
                                            msg = "登录成功";
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    break;
                                // For 400, a res field in the error body becomes the code. 407,
                                // 20031 and 20051 get fixed messages, 20025 keeps an empty
                                // message, and any other res takes the server msg. Example:
                                // {"res":20051} reports code 20051 with the temporary-password
                                // message.
                                case 400:
                                    code = 400;
                                    msg = "";
                                    success = false;
                                    JSONObject result = null;
                                    try {
                                        // The error body can be read only once. An IOException
                                        // here, or JSON that fails to parse, gives the generic
                                        // failure message and keeps the code reached so far.
                                        String errorBody = loginResult.errorBody().string();

                                        result = new JSONObject(errorBody);
                                        if (result.has("res")) {
                                            int res = result.getInt("res");
                                            code = res;
                                            if (res == 407) {
                                                msg = "您注册信息尚未完善或资料复核未通过, 请登录行采家电脑端处理!";
                                            } else if (res == 20031) {
                                                msg = "您的登录的单位尚未在行采家激活, 请登录行采家电脑端处理!";
                                            } else if (res == 20051) {
                                                msg = "您目前使用的密码为临时密码存在安全隐患, 请登录行采家电脑端修改密码!";
                                            } else if (res != 20025 && result.has("msg") && !result.isNull("msg")) {
                                                msg = result.getString("msg");
                                            }
                                        } else {
                                            if (result.has("msg") && !result.isNull("msg")) {
                                                msg = result.getString("msg");
                                            }
                                            code = 400;
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        msg = "登录失败";
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        msg = "登录失败";
                                    }

                                    mUserSession = null;
                                    break;
                                // These statuses get fixed text, not a parsed body.
                                case 401:
                                    code = 401;
                                    msg = "Unauthorized";
                                    mUserSession = null;
                                    break;
                                case 403:
                                    code = 403;
                                    msg = "Forbidden";
                                    mUserSession = null;
                                    break;
                                case 404:
                                    code = 404;
                                    msg = "Not Found";
                                    mUserSession = null;
                                    break;
                                case 500:
                                    code = 500;
                                    msg = "系统错误";
                                    mUserSession = null;
                                    break;
                                // Any other status, including other 2xx or 3xx codes, is reported
                                // as -200.
                                default:
                                    code = -200;
                                    msg = "登录失败";
                                    mUserSession = null;
                                    break;
                            }
                            // Runs after the switch for every status. With scope api, the profile
                            // fetch is still pending, so this callback fires before the profile
                            // broadcast.
                            if (null != cb) {
                                cb.onLoginCompleted(code, msg, success, UPDATED_TYPE_LOGIN);
                            }
                        }
                    });
    }

    /**
     * Exchanges the refresh token for new tokens. It does not read expires_in, restart the
     * countdown, or save the token to ACache. Any failure, or a non-200 status, opens
     * LoginActivity.
     */
    public void refreshToken(String refreshToken) {
        // Setting mLoading here makes login calls made during the refresh do nothing.
        mLoading = true;
        JSONObject json = new JSONObject();
        try {
            json.put("refresh_token", refreshToken);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json.toString());
        Network.getApiService().token_refresh(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {
                        mLoading = false;
                        MLog.e("user login onCompleted ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        mLoading = false;
                        MLog.e("user refreshToken error: " + e.getMessage() + " e.getLocalizedMessage() = " +
                                e.getLocalizedMessage());
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        // Needed because mContext is an application context, not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void onNext(Response<Object> responseResponse) {
                        mLoading = false;
                        if (responseResponse.code() == 200) {
                            JSONObject result = null;
                            try {
                                result = new JSONObject(responseResponse.body().toString());
                                if (result.has("access_token")) {
                                    MLog.e("ddd at received");
                                    String at = result.getString("access_token");

                                    // getString throws when refresh_token is missing. The throw
                                    // comes before either setter runs, so in that case neither
                                    // token is stored and only a stack trace is printed.
                                    String rt = result.getString("refresh_token");
                                    mCache.setUserSession(at);
                                    mCache.setmRefreshToken(rt);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    }
                });
    }
    /**
     * Sends orgId and token to the same token_refresh endpoint. The reply is handled like
     * userLogin's: scope codes, profile fetch for api, countdown restart. Only the token is saved,
     * not phone or password, and cb receives UPDATED_TYPE_LOGIN.
     */
    public void refreshToken(String orgId,
                             final String userPwd,String token, final LoginCallback cb) {
        mLoading = true;
        JSONObject json = new JSONObject();
        try {
            json.put("orgId", orgId);
            json.put("token",token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json.toString());
        Network.getApiService().token_refresh(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {
                        mLoading = false;
                        MLog.e("user login onCompleted ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        mLoading = false;
                        MLog.e("user refreshToken error: " + e.getMessage() + " e.getLocalizedMessage() = " +
                                e.getLocalizedMessage());
                        if (null != cb) {
                            cb.onLoginCompleted(-200, "登录失败", false, UPDATED_TYPE_LOGIN);
                        }
                    }

                    @Override
                    public void onNext(Response<Object> loginResult) {
                        mLoading = false;
                        int code = 200;
                        String msg = "";
                        boolean success = false;
                        switch (loginResult.code()) {
                            case 200:
                                code = 200;
                                msg = "";
                                success = false;
                                try {

                                    JSONObject result = new JSONObject(loginResult.body().toString());
                                    if (result.has("access_token")) {

                                        String at = "";
                                        if (result.has("access_token")){
                                            at = result.getString("access_token");
                                            mCache.setUserSession(at);
                                        }
                                        if (result.has("refresh_token")){
                                            String rt = result.getString("refresh_token");
                                            mCache.setmRefreshToken(rt);
                                        }
                                        if (result.has("scope")){
                                            String scope = result.getString("scope");
                                            if (scope.equals("lack_person")){
                                                code = 20011;
                                            }else if (scope.equals("select")){
                                                code = 20012;
                                            }else if (scope.equals("lack_mobile")){
                                                code = 20013;
                                            }else if (scope.equals("api")){
                                                getUserInfo(at);
                                            }
                                        }

                                        // As in userLogin, clearing the handler first keeps a
                                        // single countdown chain running.
                                        if(result.has("expires_in")){


                                            expires_in = result.getInt("expires_in");
                                            setExpires_in(expires_in);
                                            mHandler.removeCallbacksAndMessages(null);
                                            mHandler.sendEmptyMessage(EXPIRES_IN);

                                        }


                                        // Only the token is updated. login() keeps using the phone
                                        // and password saved by the last password login.
                                        ACache.get(mContext).put("token", at);

                                        success = true;
                                        msg = "登录成功";


                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                break;
                            // Same res mapping as userLogin. Only the wording of the three fixed
                            // messages differs.
                            case 400:
                                code = 400;
                                msg = "";
                                success = false;
                                JSONObject result = null;
                                try {
                                    String errorBody = loginResult.errorBody().string();

                                    result = new JSONObject(errorBody);
                                    if (result.has("res")) {
                                        int res = result.getInt("res");
                                        code = res;
                                        if (res == 407) {
                                            msg = "您的注册信息尚未完善或复核未通过，请登陆行采家电脑端处理";
                                        } else if (res == 20031) {
                                            msg = "您的登录的单位尚未在行采家激活, 请登录行采家电脑端处理";
                                        } else if (res == 20051) {
                                            msg = "您目前使用的密码为临时密码存在安全隐患, 请登录行采家电脑端修改密码";
                                        } else if (res != 20025 && result.has("msg") && !result.isNull("msg")) {
                                            msg = result.getString("msg");
                                        }
                                    } else {
                                        if (result.has("msg") && !result.isNull("msg")) {
                                            msg = result.getString("msg");
                                        }
                                        code = 400;
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    msg = "登录失败";
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    msg = "登录失败";
                                }

                                mUserSession = null;
                                break;
                            case 401:
                                code = 401;
                                msg = "Unauthorized";
                                mUserSession = null;
                                break;
                            case 403:
                                code = 403;
                                msg = "Forbidden";
                                mUserSession = null;
                                break;
                            case 404:
                                code = 404;
                                msg = "Not Found";
                                mUserSession = null;
                                break;
                            case 500:
                                code = 500;
                                msg = "系统错误";
                                mUserSession = null;
                                break;
                            default:
                                code = -200;
                                msg = "登录失败";
                                mUserSession = null;
                                break;
                        }
                        if (null != cb) {
                            cb.onLoginCompleted(code, msg, success, UPDATED_TYPE_LOGIN);
                        }

                    }
                });
    }

    /**
     * Login through the other login endpoint (getApiServiceNoGson). It has no scope mapping and no
     * expires_in handling, so it starts no countdown. On success it fetches the profile right
     * away.
     */
    private void userLoginOld(final String userName,
                              final String userPwd, final LoginCallback cb) {
        mLoading = true;
        MLog.e("ddd userLoginOld");
        JSONObject json = new JSONObject();
        try {
            json.put("account", userName);
            json.put("password", LecoUtil.md5(userPwd).toLowerCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }

            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json.toString());
            Network.getApiServiceNoGson().login(body).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new rx.Observer<Response<Object>>() {

                        @Override
                        public void onCompleted() {
                            mLoading = false;
                            MLog.e("user login onCompleted ");
                        }

                        @Override
                        public void onError(Throwable e) {
                            mLoading = false;
                            MLog.e("user login error: " + e.getMessage() + " e.getLocalizedMessage() = " +
                                    e.getLocalizedMessage());

                            if (null != cb) {
                                cb.onLoginCompleted(-200, "登录失败", false, UPDATED_TYPE_LOGIN);
                            }

                        }

                        @Override
                        public void onNext(Response<Object> loginResult) {
                            mLoading = false;
                            int code = 200;
                            String msg = "";
                            boolean success = false;
                            switch (loginResult.code()) {
                                case 200:
                                    MLog.e("ddd login back");
                                    try {
                                        JSONObject result = new JSONObject(loginResult.body().toString());
                                        if (result.has("access_token")) {
                                            MLog.e("ddd at received");
                                            String at = result.getString("access_token");

                                            // A reply without refresh_token throws here, before
                                            // anything is stored, and success stays false.
                                            String rt = result.getString("refresh_token");
                                            mCache.setUserSession(at);
                                            mCache.setmRefreshToken(rt);
                                            ACache.get(mContext).put("token", at);
                                            ACache.get(mContext).put("phone", userName);
                                            ACache.get(mContext).put("password", userPwd);
                                            success = true;
                                            msg = "登录成功";


                                            getUserInfo(at);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // The code is reset to 200 after the 200 branch, whether or
                                    // not the body held a token.
                                    code = 200;
                                    break;
                                case 400:
                                    code = 400;
                                    msg = "";
                                    success = false;
                                    JSONObject result = null;
                                    try {
                                        String errorBody = loginResult.errorBody().string();

                                        result = new JSONObject(errorBody);
                                        if (result.has("res")) {
                                            int res = result.getInt("res");
                                            code = res;
                                            if (res == 407) {
                                                msg = "您注册信息尚未完善或资料复核未通过, 请登录行采家电脑端处理!";
                                            } else if (res == 20031) {
                                                msg = "您的登录的单位尚未在行采家激活, 请登录行采家电脑端处理!";
                                            } else if (res == 20051) {
                                                msg = "您目前使用的密码为临时密码存在安全隐患, 请登录行采家电脑端修改密码!";
                                            } else if (result.has("msg") && !result.isNull("msg")) {
                                                msg = result.getString("msg");
                                            }
                                        } else {
                                            if (result.has("msg") && !result.isNull("msg")) {
                                                msg = result.getString("msg");
                                            }
                                            code = 400;
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        msg = "登录失败";
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        msg = "登录失败";
                                    }

                                    mUserSession = null;
                                    break;
                                case 401:
                                    code = 401;
                                    msg = "Unauthorized";
                                    mUserSession = null;
                                    break;
                                case 403:
                                    code = 403;
                                    msg = "Forbidden";
                                    mUserSession = null;
                                    break;
                                case 404:
                                    code = 404;
                                    msg = "Not Found";
                                    mUserSession = null;
                                    break;
                                case 500:
                                    code = 500;
                                    msg = "系统错误";
                                    mUserSession = null;
                                    break;
                                default:
                                    code = -200;
                                    msg = "登录失败";
                                    mUserSession = null;
                                    break;
                            }
                            if (null != cb) {
                                cb.onLoginCompleted(code, msg, success, UPDATED_TYPE_LOGIN);
                            }
                        }
                    });
    }

    /**
     * The countdown is cancelled first, so expiry cannot fire a second logout. channelOut reads
     * the token before it is nulled. Clearing ACache removes the saved phone and password, so
     * login() returns false until the user logs in with a password again.
     */
    public synchronized void logout() {
        mHandler.removeCallbacksAndMessages(null);
        channelOut(getUserSession());
        Intent intent = new Intent(USER_INFO_UPDATED_BROADCAST_ACTION);
        intent.putExtra(UPDATE_SUCCESS, false);

        intent.putExtra(UPDATED_TYPE, UPDATED_TYPE_LOGOUT);
        mContext.sendBroadcast(intent);
        mUserSession = null;
        mUser = null;

        ACache.get(mContext).remove("password");
        ACache.get(mContext).clear();
    }

    /**
     * Fetches the profile for the given token. A 200 reply with a body stores it and broadcasts
     * success. A null body or a transport error broadcasts failure. A non-200 status broadcasts
     * nothing.
     */
    public void getUserInfo(final String access_token) {
        MLog.e("ddd 获取用户信息 ===========getUserInfo");
        Network.getApiService().getUserInfo(access_token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Intent intent = new Intent(USER_INFO_UPDATED_BROADCAST_ACTION);
                        intent.putExtra(UPDATE_SUCCESS, false);

                        intent.putExtra(UPDATED_TYPE, UPDATED_TYPE_LOGIN);
                        mContext.sendBroadcast(intent);
                        MLog.e("user getUserInfo error: " + e.getMessage() + " e.getLocalizedMessage() = " +
                                e.getLocalizedMessage());

                    }

                    @Override
                    public void onNext(Response<Object> getUserInfoResult) {
                        if (getUserInfoResult.code() == 200) {
                            if (getUserInfoResult.body() != null) {
                                // The body arrives as a generic Object. Turning it into JSON and
                                // back with the same Gson converts it into a TUser.
                                TUser user = GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(getUserInfoResult.body()), TUser.class);

                                mCache.setmUser(user);
                                areaId = user.getAdmin_area_id();
                                Intent intent = new Intent(USER_INFO_UPDATED_BROADCAST_ACTION);
                                intent.putExtra(UPDATE_SUCCESS, true);

                                intent.putExtra(UPDATED_TYPE, UPDATED_TYPE_LOGIN);
                                mContext.sendBroadcast(intent);

                                Map<String, String> map = new HashMap<String, String>();
                                // The check for "5" runs first, so a class number containing both
                                // 5 and 3 is counted as the first label. A value containing none
                                // of 3, 4 or 5 logs no login event.
                                if (user.getOrg_class_no().contains("5")) {
                                    //供应商
                                    map.put("type", "供应商");
                                    MobclickAgent.onEvent(mContext, "login", map);
                                } else if (user.getOrg_class_no().contains("3") || user.getOrg_class_no().contains("4")) {
                                    //采购人
                                    map.put("type", "采购人");
                                    MobclickAgent.onEvent(mContext, "login", map);
                                }
                            } else {
                                Intent intent = new Intent(USER_INFO_UPDATED_BROADCAST_ACTION);
                                intent.putExtra(UPDATE_SUCCESS, false);

                                intent.putExtra(UPDATED_TYPE, UPDATED_TYPE_LOGIN);
                                mContext.sendBroadcast(intent);
                            }
                        }
                    }
                });

    }

    /**
     * Asks the server to release the push channel for this token. The outcome is only logged, and
     * transport errors are ignored.
     */
    final void channelOut( String access_token) {
        Network.getApiServiceNoGson().channelOut(access_token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onNext(Response<Object> channelOutResult) {
                        if (channelOutResult.code() == 200) {
                            MLog.e("ddd 注销推送通道 成功");
                        } else {
                            MLog.e("ddd 注销推送通道 失败");
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    // Counts expires_in down once per second; when it reaches zero the session is dropped.
    Handler mHandler = new Handler() {
        // The Handler is built with no Looper, so it uses the looper of the thread that created
        // the UserCache. Example: expires_in 2 posts a tick, becomes 1 after one second, posts
        // again, becomes 0 after two seconds, then runs the expiry branch.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){

                case EXPIRES_IN:

                    if (expires_in>0){
                        // Each tick lowers the count and sends the message again, so the chain
                        // stops only at zero or when logout or a new login clears the handler.
                        mHandler.postDelayed(() -> {
                            expires_in--;
                            setExpires_in(expires_in);
                            mHandler.sendEmptyMessage(EXPIRES_IN);

                        },1000);
                    }else {

                        // Expiry repeats logout's broadcast and clearing, but keeps the ACache
                        // credentials. So login() can still re-login silently afterwards.
                        channelOut(getUserSession());
                        Intent intent = new Intent(USER_INFO_UPDATED_BROADCAST_ACTION);
                        intent.putExtra(UPDATE_SUCCESS, false);

                        intent.putExtra(UPDATED_TYPE, UPDATED_TYPE_LOGOUT);
                        mContext.sendBroadcast(intent);
                        mUserSession = null;
                        mUser = null;
                        MLog.e("dddd 登录过期-------------");

                    }

                    break;
            }
        }
    };

}
