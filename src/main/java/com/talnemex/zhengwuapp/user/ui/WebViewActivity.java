/*
 * Shows a web page inside the activity, built from the Intent extras "url", "title" and "type",
 * and lets the user share it to WeChat or Weibo. When the user is logged in and the type is not
 * "ad", the user's session token is added to the query string before the page loads. A JavaScript
 * bridge named "android" lets the page set the title bar. It also lets the page report contract
 * confirmation, which is logged as an analytics event. The share button appears only for
 * "notice_view" pages. WeChat shares go straight out, while Weibo shares first run SSO
 * authorization; onActivityResult passes its result to SelfWbAuthListener, which then sends the
 * share.
 */
package com.talnemex.zhengwuapp.user.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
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
import com.talnemex.zhengwuapp.user.common.util.MLog;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;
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

public class WebViewActivity extends UserInfoBasedActvity {
    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.myProgressBar)
    ProgressBar mProgressBar;
    private String url;
    private String title;
    private String type;
    private String type2;
    /**
     * WeChat handle, registered in onCreate and used by shareToWeixin to send share requests.
     */
    private IWXAPI api;
    @BindView(R.id.share)
    ImageView mShare;
    /**
     * URL that the web view reports on each progress update; setWebTitle compares it with mPageUrl
     * to tell whether the user is still on the first page.
     */
    private String mWebViewUrl;
    // The page as loaded, with the user's token when logged in.
    private String mPageUrl;

    /**
     * Starts Weibo authorization in toShare and receives its result through onActivityResult, so
     * both must use this same instance.
     */
    private SsoHandler mSsoHandler;
    /**
     * Read from storage in onCreate and replaced when an authorization succeeds.
     */
    private Oauth2AccessToken mAccessToken;
    private WbShareHandler shareHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initUI, which reads the login state and session token from it.
        mUserCache = UserCache.getInstance(this);
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            title = intent.getStringExtra("title");
            // A missing extra leaves type null; every later test goes through TextUtils.isEmpty,
            // so null behaves like an empty type.
            if (intent.hasExtra("type")) {
                type = intent.getStringExtra("type");
            }
            if (intent.hasExtra("type2")) {
                type2 = intent.getStringExtra("type2");
            }
        }
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // The Weibo SDK is installed before the SsoHandler and WbShareHandler below are created.
        WbSdk.install(this,new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://www.portal.example",
                "email,direct_messages_read,direct_messages_write,"
                        +"friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                        +"follow_app_official_microblog,"
                        + "invitation_write"));
        mSsoHandler = new SsoHandler(WebViewActivity.this);

        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();
        mAccessToken = AccessTokenKeeper.readAccessToken(this);

        // Layout, then binding, then initUI: initUI uses the bound views, which are null until
        // ButterKnife.bind runs.
        setContentView(R.layout.webview_titlebar_layout);
        mUnbinder = ButterKnife.bind(this);
        initUI();
        APP.getInstance().addActivity(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(type)) {
            Map<String, String> map = new HashMap<>();
            map.put("type", type);
            // The type string is used both as the event id and as the value under key "type".
            MobclickAgent.onEvent(this, type, map);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调
        if (mSsoHandler != null) {
            // Passing the result on lets the SSO flow finish and call back into
            // SelfWbAuthListener.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private void initUI() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_bg), 0);
        mTitle.setText(title);
        // Sets the starting state of the share button; setWebTitle re-evaluates it each time the
        // page reports a title.
        if (!TextUtils.isEmpty(type) && type.equals("notice_view")){
            mShare.setVisibility(View.VISIBLE);
        } else {
            mShare.setVisibility(View.GONE);
        }
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.requestFocusFromTouch();
        // Defaults to the raw url and is replaced below when a scheme or token is added.
        mPageUrl = url;
        if (!TextUtils.isEmpty(type) && type.equals("ad")){
            if(url.startsWith("http")){
                mWebView.loadUrl(url);
            } else {
                mPageUrl = "http://" + url;
                mWebView.loadUrl(mPageUrl);
            }
        } else {
            if(mUserCache.isLogined()) {
                // Appends with "&" only when a "?" exists and is not the last character: "a?x=1"
                // becomes "a?x=1&token=S", "a?" becomes "a?token=S" and "a" becomes "a?token=S".
                if (url.contains("?") && url.indexOf("?") < url.length() - 1){
                    mPageUrl = url + "&token=" + mUserCache.getUserSession();
                } else {
                    mPageUrl = url + (url.endsWith("?") ? "" : "?") + "token=" + mUserCache.getUserSession();
                }
                mWebView.loadUrl(mPageUrl);
            } else {
                // Logged-out users load the url unchanged, so mPageUrl stays equal to url.
                mWebView.loadUrl(url);
            }
        }
        MLog.e("ddd webview url =========== " + url);
        // Page scripts reach WebAppInterface's @JavascriptInterface methods as window.android, for
        // example android.setWebTitle("...").
        mWebView.addJavascriptInterface(new WebAppInterface(), "android");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //调用内部浏览器，设置在本WebView中响应
                view.loadUrl(url);
                // Loading the link here and returning true keeps navigation inside this web view
                // instead of handing it to another app.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops the load, so a page whose certificate fails is not
                // shown.
                handler.cancel();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Recorded before the progress check so the latest URL is available to
                // setWebTitle, which may run at any point during loading.
                mWebViewUrl = view.getUrl();
                try {
                    // At 100 the load is complete and the bar is hidden; any lower value shows the
                    // bar with that progress.
                    if (newProgress == 100) {
                        mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                    } else {
                        mProgressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                        mProgressBar.setProgress(newProgress);//设置进度值
                    }
                    super.onProgressChanged(view, newProgress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Download links are passed to an ACTION_VIEW intent, so another app handles the
                // file.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        });
    }

    public class WebAppInterface {

        @JavascriptInterface
        public boolean affirmContract(){
            // Returns true only for the "affirm_contract" type when the org class string contains
            // "5", "3" or "4", logging the matching label. "5" is tested first, so "35" gets the
            // first label; every other case returns false without logging.
            if (!TextUtils.isEmpty(type) && type.equals("affirm_contract")){
                final Map<String, String> map = new HashMap<>();
                if(mUserCache.getmUser().getOrg_class_no().contains("5")){//供应商
                    map.put("type", "供应商");
                    MobclickAgent.onEvent(getBaseContext(), "affirm_contract", map);
                    return true;
                } else if(mUserCache.getmUser().getOrg_class_no().contains("3")
                            || mUserCache.getmUser().getOrg_class_no().contains("4")){//采购人
                    map.put("type", "采购人");
                    MobclickAgent.onEvent(getBaseContext(), "affirm_contract", map);
                    return true;
                }
            }
            return false;
        }

        @JavascriptInterface
        public void setWebTitle(String webTitle){
            // The page calls this on the web view's own thread; the views change on the UI thread.
            runOnUiThread(() -> {
                mTitle.setText(webTitle);
                // Share stays visible only on "notice_view" pages while the current URL still
                // equals mPageUrl, including any token; following a link hides it.
                if (!TextUtils.isEmpty(type) && type.equals("notice_view") && mPageUrl.equals(mWebViewUrl)) {
                    mShare.setVisibility(View.VISIBLE);
                } else {
                    mShare.setVisibility(View.GONE);
                }
            });
        }
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick(R.id.share)
    void toShare(){
        // Builds the share sheet in a MyDialog with 300 ms enter and exit animations and
        // wrap-content height.
        final View pop = View.inflate(this, R.layout.share_layout, null);
        final MyDialog dialog = new MyDialog(this);
        dialog.outDuration(300);
        dialog.inDuration(300);
        dialog.heightParam(ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(pop);
        dialog.show();
        ButterKnife.bind(dialog, pop);

        ButterKnife.findById(pop, R.id.sina).setOnClickListener(v -> {
            // Weibo sharing does not happen here; it runs in SelfWbAuthListener.onSuccess once
            // authorization succeeds.
            mSsoHandler.authorize(new SelfWbAuthListener());
            dialog.dismiss();
        });
        ButterKnife.findById(pop, R.id.wechat).setOnClickListener(v -> {
            // Scene 0 targets a WeChat chat and 1 the timeline; see shareToWeixin.
            shareToWeixin(0);
            dialog.dismiss();
        });
        ButterKnife.findById(pop, R.id.wechat_circle).setOnClickListener(v -> {
            shareToWeixin(1);
            dialog.dismiss();
        });
        ButterKnife.findById(pop, R.id.cancel).setOnClickListener(v -> dialog.dismiss());
    }

    private void shareToWeixin(int scene){
        WXWebpageObject webpage = new WXWebpageObject();
        // The shared link is built from url, not mPageUrl, so it never carries the session token:
        // "a?x=1" becomes "a?x=1&forShare=true" and "a" becomes "a?forShare=true".
        webpage.webpageUrl = url;
        if (url.contains("?") && url.indexOf("?") < url.length() - 1){
            webpage.webpageUrl = url + "&forShare=true";
        } else {
            webpage.webpageUrl = url + (url.endsWith("?") ? "" : "?") + "forShare=true";
        }
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = title;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
        msg.setThumbImage(thumb);


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Any scene other than 0 goes to the timeline.
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    private void shareToSina(){
        sendMultiMessage(false, true);
    }


    @Override
    public void onUserInfoUpdated(boolean success, int updatedType) {

    }

    private ImageObject getImageObj() {
        ImageObject imageObject = new ImageObject();
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),R.mipmap.logo);
        imageObject.setImageObject(bitmap);
        return imageObject;
    }

    /**
     * Each call creates a new GUID and decodes the logo again; actionUrl gets "forShare=true" by
     * the same query rule as shareToWeixin.
     */
    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = title;

        // 设置缩略图
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.logo);
        mediaObject.setThumbImage(bitmap);
        mediaObject.actionUrl = url;
        if (url.contains("?") && url.indexOf("?") < url.length() - 1){
            mediaObject.actionUrl = url + "&forShare=true";
        } else {
            mediaObject.actionUrl = url + (url.endsWith("?") ? "" : "?") + "forShare=true";
        }
        return mediaObject;
    }

    /**
     * The message always carries a web-page object; withImage also attaches the logo image.
     */
    private void sendMultiMessage(boolean withText, boolean withImage) {

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息
        if (withImage) {
            weiboMessage.mediaObject = getWebpageObj();
            weiboMessage.imageObject = getImageObj();

        }
        weiboMessage.mediaObject = getWebpageObj();
        shareHandler.shareMessage(weiboMessage, false);
    }

    /**
     * 微博认证授权回调类。
     * 授权成功后保存 access_token 并分享当前网页。
     */
    private class SelfWbAuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            // Runs on the UI thread; a token without a valid session is neither saved nor used,
            // and nothing is shared.
            runOnUiThread(() -> {
                mAccessToken = token;
                if (mAccessToken.isSessionValid()) {
                    AccessTokenKeeper.writeAccessToken(WebViewActivity.this, mAccessToken);
                    sendMultiMessage(false, true);
                    LecoUtil.showToast(getBaseContext(), getResources().getString(R.string.weibosdk_demo_toast_auth_success));
                }
            });

        }

        @Override
        public void cancel() {
            LecoUtil.showToast(getBaseContext(), getResources().getString(R.string.weibosdk_demo_toast_auth_canceled));
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            LecoUtil.showToast(getBaseContext(), errorMessage.getErrorMessage());
        }
    }
}
