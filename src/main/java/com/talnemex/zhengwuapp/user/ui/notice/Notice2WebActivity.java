/*
 * Shows a notice's web page in a WebView and lets the user share it to Weibo or WeChat. onCreate
 * reads the TNotice and an optional type from the intent and sets up the WeChat and Weibo handles.
 * initUI then loads the notice URL, with the session token appended when the user is logged in,
 * and wires the WebView callbacks. The share dialog calls getshare, which fetches share text and a
 * share URL into mShareDes and mUrl, then calls shareToSina or shareToWeixin. Page script calls
 * the "android" bridge to set the title, and runnableUi applies it on the main thread and decides
 * whether the share button shows.
 */
package com.talnemex.zhengwuapp.user.ui.notice;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.talnemex.zhengwuapp.user.common.util.MLog;
import com.talnemex.zhengwuapp.user.model.TNotice;
import com.talnemex.zhengwuapp.user.utils.GsonUtil;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;
import com.talnemex.zhengwuapp.user.utils.ThreadUtil;
import com.talnemex.zhengwuapp.user.views.MyDialog;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Notice2WebActivity extends UserInfoBasedActvity
{
    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.share)
    ImageView mShare;

    @BindView(R.id.myProgressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.webview)
    WebView mWebView;

    /**
     * Share description; stays empty until getshare stores the server's "subtitle".
     */
    private String mShareDes = "";
    /**
     * Notice URL taken from TNotice; getshare may overwrite it with the server's "url", and that
     * value stays in place for later shares.
     */
    private String mUrl = "";
    /**
     * Optional intent extra: "notice_view" enables sharing, "affirm_contract" enables
     * affirmContract, and any non-empty value is logged as an analytics event in onResume.
     */
    private String type;
    /**
     * Rewritten on every progress callback with the WebView's current URL, so runnableUi can tell
     * whether the user has navigated away from mPageUrl.
     */
    private String mWebViewUrl = "";
    // The notice page as loaded, with the user's token when logged in.
    private String mPageUrl = "";
    /**
     * Title last sent by page script; runnableUi reads it.
     */
    private String strTitle = "";
    private TNotice mTNotice;
    private IWXAPI api ;
    /**
     * Runs Weibo authorization; its result arrives through onActivityResult.
     */
    private SsoHandler mSsoHandler;
    private Oauth2AccessToken mAccessToken;
    /** 微博分享接口实例 */
    private WbShareHandler shareHandler;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mUserCache = UserCache.getInstance(this);
        Intent intent = getIntent();
        if (intent != null)
        {
            // Callers must pass the notice under "data", because initUI reads its URL without a
            // null check.
            mTNotice = (TNotice) intent.getSerializableExtra("data");
            if (intent.hasExtra("type"))
                type = intent.getStringExtra("type");
        }

        // The WeChat API must be registered here before shareToWeixin sends any request.
        api = WXAPIFactory.createWXAPI(this,"WECHAT_APP_ID",false);
        api.registerApp("WECHAT_APP_ID");

        AuthInfo mAuthInfo = new AuthInfo(this, "WEIBO_APP_KEY", "https://www.notice-portal.example", "email,direct_messages_read,direct_messages_write,"
                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                + "follow_app_official_microblog," + "invitation_write");
        // The Weibo SDK is installed before SsoHandler and WbShareHandler are built from this
        // activity.
        WbSdk.install(this, mAuthInfo);
        mSsoHandler = new SsoHandler(this);
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();

        // Restores any saved Weibo token; SelfWbAuthListener replaces it after a successful
        // authorization.
        mAccessToken = AccessTokenKeeper.readAccessToken(this);

        // The layout must be set before ButterKnife.bind, and binding must happen before initUI,
        // which uses the bound views.
        setContentView(R.layout.webview_titlebar_layout);
        mUnbinder = ButterKnife.bind(this);
        initUI();
        APP.getInstance().addActivity(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Uses the type both as the event id and as the "type" attribute, and sends it on each
        // resume.
        if (!TextUtils.isEmpty(type))
        {
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", type);
            MobclickAgent.onEvent(this, type, map);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mSsoHandler != null) {
            // Forwards results so a Weibo SSO login can finish and reach SelfWbAuthListener.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private void initUI()
    {
        /*** 状态栏设置代码 ***/
        StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_bg), 0);
        mTitle.setText("公告详情");
        // This is only the initial state; runnableUi decides again whenever the page sets a title.
        if (!TextUtils.isEmpty(type) && type.equals("notice_view"))
            mShare.setVisibility(View.VISIBLE);
        else
            mShare.setVisibility(View.GONE);

        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        mWebView.requestFocusFromTouch();
        mUrl = mTNotice.getUrl();
        mWebViewUrl = mTNotice.getUrl();
        mPageUrl = mUrl;
        if (mUserCache.isLogined())
        {
            // When the user is logged in but the URL is empty, nothing is loaded.
            if (!TextUtils.isEmpty(mUrl))
            {
                // Uses "&" only when a query follows the first "?". For token T: "a?b=1" gives
                // "a?b=1&token=T", "a?" gives "a?token=T", and "a" gives "a?token=T".
                if (mUrl.contains("?") && mUrl.indexOf("?") < mUrl.length() - 1)
                {
                    mPageUrl = mUrl + "&" + "token=" + mUserCache.getUserSession();
                } else
                {
                    mPageUrl = mUrl + (mUrl.endsWith("?") ? "" : "?") + "token=" + mUserCache.getUserSession();
                }
                mWebView.loadUrl(mPageUrl);
            }
        } else
        {
            mWebView.loadUrl(mUrl);
        }

        // Page script reaches WebAppInterface under the name "android".
        mWebView.addJavascriptInterface(new WebAppInterface(),"android");

        mWebView.setWebViewClient(new WebViewClient()
        {
            // Every link loads inside this WebView instead of leaving the app.
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                // Any SSL error cancels the load, so such pages are not shown.
                handler.cancel();
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient()
         {
             @Override
             public void onProgressChanged(WebView view, int newProgress)
             {
                 // Recorded on each tick, so mWebViewUrl reflects redirects and in-page
                 // navigation.
                 mWebViewUrl = view.getUrl();
                 try
                 {
                     // The bar hides at 100 and otherwise shows the current percentage.
                     if (newProgress == 100)
                     {
                         mProgressBar.setVisibility(View.GONE);
                     } else
                     {
                         mProgressBar.setVisibility(View.VISIBLE);
                         mProgressBar.setProgress(newProgress);
                     }
                     super.onProgressChanged(view, newProgress);
                 } catch (Exception e)
                 {
                     e.printStackTrace();
                 }
             }

         }

        );

        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are handed to whatever app handles ACTION_VIEW for the URL.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.back)
    void back()
    {
        onBackPressed();
    }

    @Override
    public void onBackPressed()
    {
        // Back walks the WebView history first and resets the title to the default; the activity
        // closes only when there is no history left.
        if (mWebView.canGoBack())
        {
            mWebView.goBack();
            ThreadUtil.runInUIThread(() -> mTitle.setText("公告详情"));
        } else
        {
            super.onBackPressed();
        }

    }

    @OnClick(R.id.share)
    void toShare()
    {
        // Each button calls getshare with a platform (0 is Weibo, 1 is WeChat) and a scene (0 is
        // chat, 1 is moments), then closes the dialog.
        final View view = View.inflate(this, R.layout.share_layout, null);
        final MyDialog dialog = new MyDialog(this);
        dialog.outDuration(300);
        dialog.inDuration(300);
        dialog.heightParam(ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(view);
        dialog.show();
        ButterKnife.bind(dialog, view);

        ButterKnife.findById(view, R.id.sina).setOnClickListener(v1 -> {
            getshare(mTNotice.getId()+"", 0, 0);
            dialog.dismiss();
        });

        ButterKnife.findById(view, R.id.wechat).setOnClickListener(v -> {
            getshare(mTNotice.getId()+"", 1, 0);
            dialog.dismiss();
        });

        ButterKnife.findById(view, R.id.wechat_circle).setOnClickListener(v -> {
            getshare(mTNotice.getId()+"", 1, 1);
            dialog.dismiss();
        });

        ButterKnife.findById(view, R.id.cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

    private void shareToWeixin(int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = mUrl;
        // Adds the share flag the same way as the token, keyed on the last "?": "a?b=1" gives
        // "a?b=1&forShare=true" and "a" gives "a?forShare=true".
        if (mUrl.contains("?") && mUrl.lastIndexOf("?") < mUrl.length() - 1) {
            webpage.webpageUrl = mUrl + "&forShare=true";
        } else {
            webpage.webpageUrl = mUrl + (mUrl.endsWith("?") ? "" : "?") + "forShare=true";
        }
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = mTNotice.getTitle();
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
        msg.setThumbImage(thumb);
        msg.description = mShareDes;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Scene 0 goes to a chat session; any other value goes to the timeline.
        req.scene = (scene == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }
    private void shareToSina()
    {
        // The Weibo message is not sent here; SelfWbAuthListener.onSuccess sends it once a valid
        // token arrives.
        mSsoHandler.authorize(new SelfWbAuthListener());
    }

    private ImageObject getImageObj() {
        ImageObject imageObject = new ImageObject();
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.logo);//本地获取图片
        imageObject.setImageObject(bitmap);
        return imageObject;
    }

    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID gives each shared webpage object its own identity.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = mTNotice.getTitle();
        mediaObject.description = mShareDes;

        // 设置缩略图
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.logo);
        mediaObject.setThumbImage(bitmap);
        mediaObject.actionUrl = mUrl;
        if (mUrl.contains("?") && mUrl.lastIndexOf("?") < mUrl.length() - 1) {
            mediaObject.actionUrl = mUrl + "&forShare=true";
        } else {
            mediaObject.actionUrl = mUrl + (mUrl.endsWith("?") ? "" : "?") + "forShare=true";
        }
        return mediaObject;
    }

    private void sendMultiMessage(boolean withText, boolean withImage) {
        // 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        // When withImage is true, the logo image is also attached; the webpage object is attached
        // in every case.
        if (withImage) {
            weiboMessage.mediaObject = getWebpageObj();
            weiboMessage.imageObject = getImageObj();
        }

        weiboMessage.mediaObject = getWebpageObj();
        shareHandler.shareMessage(weiboMessage, false);
    }

    /**
     * Requests share data for the notice, passing its src. On a 200 response, "subtitle" and "url"
     * replace mShareDes and mUrl and the chosen platform's share runs. A non-200 status, a JSON
     * error or a network error shows a "分享失败" toast and shares nothing.
     */
    private void getshare(String id, final int platform, final int scene) {
        MLog.e("ddd id = " + id + "   src = " + mTNotice.getSrc());
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("src", mTNotice.getSrc() + "");
        // The request runs on the io scheduler and results arrive on the main thread; the
        // subscription is kept in mSubscription.
        mSubscription = Network.getApiService().getshare(id, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        LecoUtil.showToast(getBaseContext(), "分享失败");
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        if (response.code() == 200) {
                            try {
                                // The body is serialized back to JSON with Gson so org.json can
                                // check for the keys.
                                JSONObject json = new JSONObject(GsonUtil.getGson().toJson(response.body()));
                                if (json.has("title")) {
                                    MLog.e("ddd title = " + json.getString("title"));
                                }
                                if (json.has("subtitle")) {
                                    mShareDes = json.getString("subtitle");
                                }
                                if (json.has("url")) {
                                    mUrl = json.getString("url");
                                }
                                if (platform == 0){
                                    shareToSina();
                                } else {
                                    shareToWeixin(scene);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                LecoUtil.showToast(getBaseContext(), "分享失败");
                            }
                        } else {
                            LecoUtil.showToast(getBaseContext(), "分享失败");
                        }
                    }
                });
    }

    /**
     * Nothing on this screen depends on user info updates.
     */
    @Override
    public void onUserInfoUpdated(boolean success, int updatedType)
    {

    }

    /**
     * The page calls these methods on the WebView's JavaScript bridge thread, not the UI thread.
     */
    public class WebAppInterface  {


        @JavascriptInterface
        public void setWebTitle(String value) {
            strTitle = value;
            // The UI change is posted through handler, so runnableUi runs on the main thread.
            new Thread() {
                @Override
                public void run() {
                    handler.post(runnableUi);
                }
            }.start();
        }

        @JavascriptInterface
        public boolean affirmContract() {
            // Returns true only for type "affirm_contract" and an org class containing "5" (logged
            // as 供应商) or "3"/"4" (logged as 采购人). "5" is checked first, so "35" is logged as 供应商;
            // everything else returns false.
            if (!TextUtils.isEmpty(type) && type.equals("affirm_contract")) {
                Map<String, String> map = new HashMap<String, String>();
                if (mUserCache.getmUser().getOrg_class_no().contains("5")) {
                    map.put("type", "供应商");
                    MobclickAgent.onEvent(Notice2WebActivity.this.getBaseContext(), "affirm_contract", map);
                    return true;
                }
                if (mUserCache.getmUser().getOrg_class_no().contains("3") ||
                        mUserCache.getmUser().getOrg_class_no().contains("4")) {
                    map.put("type", "采购人");
                    MobclickAgent.onEvent(Notice2WebActivity.this.getBaseContext(), "affirm_contract", map);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Created during activity construction on the main thread, so anything posted to it runs on
     * the UI thread.
     */
    Handler handler = new Handler();

    Runnable runnableUi=new  Runnable(){
        @Override
        public void run() {
            mTitle.setText(strTitle + "");
            // The share button shows only for "notice_view" while the current URL still equals the
            // loaded mPageUrl; once a link moves to another URL, the next title update hides it.
            if (!TextUtils.isEmpty(type) && type.equals("notice_view") && mPageUrl.equals(mWebViewUrl)) {
                mShare.setVisibility(View.VISIBLE);
            } else {
                mShare.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 微博认证授权回调类。
     */
    private class SelfWbAuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            Notice2WebActivity.this.runOnUiThread(() -> {
                mAccessToken = token;
                if (mAccessToken.isSessionValid()) {
                    // 保存 Token
                    AccessTokenKeeper.writeAccessToken(Notice2WebActivity.this, mAccessToken);
                    sendMultiMessage(false, true);
                    LecoUtil.showToast(getBaseContext(),
                            getResources().getString(R.string.weibosdk_demo_toast_auth_success)
                    );
                }
            });
        }

        @Override
        public void cancel() {
            // The user closed authorization, so nothing is shared.
            LecoUtil.showToast(getBaseContext(),
                    getResources().getString(R.string.weibosdk_demo_toast_auth_canceled));
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            // Shows the SDK's error text; nothing is shared.
            LecoUtil.showToast(getBaseContext(), errorMessage.getErrorMessage());
        }
    }


}
