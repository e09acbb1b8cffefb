/*
 * Shows the "my" tab: user profile header, ad banner, cache size, new-version badge and menu rows
 * that open other screens. onCreateView binds views, adds ripples, fills the header from UserCache
 * and registers a broadcast receiver that onDestroyView removes again. The header is filled in
 * initUI and again in onUserInfoUpdated, and both paths end by requesting ads, which on success
 * build the banner. Each onResume refreshes the push label and cache size and starts a version
 * check that can reveal the new-version badge. All network results are observed on the main
 * thread, so the Observers may touch views directly.
 */
package com.talnemex.zhengwuapp.user.ui.home.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.base.fragment.UserInfoBasedFragment;
import com.talnemex.zhengwuapp.user.common.UrlConstant;
import com.talnemex.zhengwuapp.user.common.UserCache;
import com.talnemex.zhengwuapp.user.common.network.Network;
import com.talnemex.zhengwuapp.user.common.util.AppVersionChecker;
import com.talnemex.zhengwuapp.user.common.util.MLog;
import com.talnemex.zhengwuapp.user.common.util.TVersion;
import com.talnemex.zhengwuapp.user.model.TAd;
import com.talnemex.zhengwuapp.user.ui.LoginActivity;
import com.talnemex.zhengwuapp.user.ui.WebViewActivity;
import com.talnemex.zhengwuapp.user.ui.my.activitys.AboutUsActivity;
import com.talnemex.zhengwuapp.user.ui.my.activitys.AccountManagerActivity;
import com.talnemex.zhengwuapp.user.ui.my.activitys.FeedbackActivity;
import com.talnemex.zhengwuapp.user.ui.my.activitys.MyFileActivity;
import com.talnemex.zhengwuapp.user.ui.my.activitys.QuestionSearchActivity;
import com.talnemex.zhengwuapp.user.ui.my.activitys.ServiceActivity;
import com.talnemex.zhengwuapp.user.ui.my.activitys.ZCNotificationActivity;
import com.talnemex.zhengwuapp.user.utils.DataCleanManager;
import com.talnemex.zhengwuapp.user.utils.GsonUtil;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;
import com.talnemex.zhengwuapp.user.views.lazy.LazyFragmentPagerAdapter;
import com.szysky.customize.siv.SImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Response;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Laziable marks this fragment for the lazy pager adapter; the rest of its lifecycle comes from
 * UserInfoBasedFragment, which supplies mUserCache, mUnbinder and mSubscription.
 */
public class MyFragment extends UserInfoBasedFragment implements LazyFragmentPagerAdapter.Laziable {

  @BindView(R.id.info) View info;
  @BindView(R.id.avatar) SImageView mAvatar;
  @BindView(R.id.name) TextView mName;
  @BindView(R.id.org) TextView mOrg;
  /**
   * Label that shows UserCache.push_msg; it is set from the receiver, from onResume and after a
   * logged-in user update.
   */
  @BindView(R.id.baidu_push) TextView mBaidu_push;

  @BindView(R.id.feed_back) View mFeedBack;
  @BindView(R.id.clear_cache) View mClearCache;
  @BindView(R.id.check_version) View mCheckVersion;
  @BindView(R.id.about) View mAbout;
  @BindView(R.id.logout) View mLogout;

  @BindView(R.id.cache_size) TextView mCacheSize;
  /**
   * mIsnew and mHasnew change only when the version check finds a newer release; nothing here
   * hides them again.
   */
  @BindView(R.id.is_new) TextView mIsnew;

  @BindView(R.id.has_new) View mHasnew;
  @BindView(R.id.banner) BGABanner mBanner;

  /** The ad request, apart from mSubscription, which the version request takes on resume. */
  private Subscription mAdSubscription;

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater,
                                                               @Nullable ViewGroup container,
                                                               @Nullable Bundle savedInstanceState) {
    // Must be set before initUI, which reads the cached user.
    mUserCache = UserCache.getInstance(getActivity());
    View contentView = inflater.inflate(R.layout.my_fm_layout, container, false);
    // Binding must happen before initRipple and initUI, since both use the bound views; the
    // unbinder is kept on the base fragment.
    mUnbinder = ButterKnife.bind(this, contentView);
    initRipple();
    initUI();

    // The receiver is registered on the host activity while the view stands. Any BAIDUPUSH
    // broadcast refreshes the push label from UserCache.push_msg.
    IntentFilter intentFilter = new IntentFilter(BAIDUPUSH);
    // Registration happens per created view, so it is balanced by the unregister in onDestroyView;
    // unregistering a receiver that was never registered throws on Android.
    getActivity().registerReceiver(mPushReceiver, intentFilter);
    return contentView;
  }

  @Override
  public void onDestroyView() {
    // Done before super so the receiver cannot update a label whose view is being torn down.
    getActivity().unregisterReceiver(mPushReceiver);
    // Only the latest ad request is held in this field, since each getAd call replaces it.
    if (mAdSubscription != null) {
      mAdSubscription.unsubscribe();
    }
    super.onDestroyView();
  }


  /**
   * Action string shared by the sender of the push broadcast and the filter above; both sides must
   * use this exact value.
   */
  public static final String BAIDUPUSH = "baidu push action";

  BroadcastReceiver mPushReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      // Reads the static push_msg rather than intent extras, so the broadcast only acts as a
      // refresh signal.
      mBaidu_push.setText("百度 推送 相关信息 === " + UserCache.push_msg);
    }
  };

  /**
   * Called with the new login state; the `type` argument is not read here, and every call ends
   * with a fresh ad request.
   */
  @Override
  public void onUserInfoUpdated(boolean isLogined, int type) {
    if (isLogined) {
      mName.setText(mUserCache.getmUser().getReal_name());
      mOrg.setText(mUserCache.getmUser().getOrg_name());
      // Avatar paths that start with "http" are used as full URLs; any other value is treated as
      // server-relative, so a path such as "/a.png" becomes SERVER_HOST + "/a.png".
      if (mUserCache.getmUser().getAvatar().startsWith("http")) {
        mAvatar.setErrPicResID(R.mipmap.head_df).setImageUrls(mUserCache.getmUser().getAvatar());
      } else {
        mAvatar
            .setErrPicResID(R.mipmap.head_df)
            .setImageUrls(UrlConstant.SERVER_HOST + mUserCache.getmUser().getAvatar());
      }
      mLogout.setVisibility(View.VISIBLE);
      mBaidu_push.setText("百度 推送 相关信息 === " + UserCache.push_msg);
    } else {
      // Logged-out state: the name label shows the login/register prompt, the org label is emptied
      // and the logout row is hidden.
      mName.setText("登录/注册");
      mOrg.setText("");
      mLogout.setVisibility(View.GONE);
      mAvatar.setIdRes(R.mipmap.head_df);
    }
    getAd();
  }

  @Override
  public void onResume() {
    super.onResume();

    // Refreshed on each resume because the receiver alone may miss broadcasts sent while the
    // fragment was away.
    mBaidu_push.setText("百度 推送 相关信息 === " + UserCache.push_msg);

    try {
      // The cache size is recomputed each time so it reflects clearing done elsewhere; a failure
      // leaves the old text and only logs the trace.
      mCacheSize.setText(DataCleanManager.getTotalCacheSize(getActivity()));
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The version request runs on every resume and stores its subscription in the inherited
    // mSubscription.
    getLastVersion();
  }

  private void initUI() {
    // Makes the status bar translucent over the header view `info`, with alpha 0.
    StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 0, info);
    // Same header logic as onUserInfoUpdated, plus a loading placeholder for the avatar.
    if (mUserCache.getmUser() != null) {
      mName.setText(mUserCache.getmUser().getReal_name());
      mOrg.setText(mUserCache.getmUser().getOrg_name());
      if (mUserCache.getmUser().getAvatar().startsWith("http")) {
        mAvatar.setErrPicResID(R.mipmap.head_df)
            .setLoadingResID(R.mipmap.head_df)
            .setImageUrls(mUserCache.getmUser().getAvatar());
      } else {
        mAvatar
            .setErrPicResID(R.mipmap.head_df)
            .setLoadingResID(R.mipmap.head_df)
            .setImageUrls(UrlConstant.SERVER_HOST + mUserCache.getmUser().getAvatar());
      }
      mLogout.setVisibility(View.VISIBLE);
    } else {
      mName.setText("登录/注册");
      mOrg.setText("");
      mLogout.setVisibility(View.GONE);
      // The session may exist while the user object is not yet cached; then user info is requested
      // for that session and the header stays in the logged-out state for now.
      if (mUserCache.isLogined()) {
        UserCache.getInstance(getActivity()).getUserInfo(mUserCache.getUserSession());
      }
      mAvatar.setIdRes(R.mipmap.head_df);
    }
    getAd();
  }

  /**
   * Wraps the four menu rows in a ripple effect with one colour and an alpha of 0.1.
   */
  private void initRipple() {
    MaterialRippleLayout.on(mFeedBack)
        .rippleColor(R.color.item_decoration)
        .rippleAlpha(0.1f)
        .create();
    MaterialRippleLayout.on(mClearCache)
        .rippleColor(R.color.item_decoration)
        .rippleAlpha(0.1f)
        .create();
    MaterialRippleLayout.on(mCheckVersion)
        .rippleColor(R.color.item_decoration)
        .rippleAlpha(0.1f)
        .create();
    MaterialRippleLayout.on(mAbout)
        .rippleColor(R.color.item_decoration)
        .rippleAlpha(0.1f)
        .create();
  }

  /**
   * Feedback and notices need a cached user; without one a "please log in" toast is shown instead.
   */
  @OnClick(R.id.feed_back) void feedBack() {
    if (mUserCache.getmUser() != null) {
      startActivity(new Intent(getActivity(), FeedbackActivity.class));
    } else {
      LecoUtil.showToast(getActivity(), "请先登录");
    }
  }

  /**
   * The header row opens login when no user is cached, and account management otherwise.
   */
  @OnClick(R.id.login_info) void toAccount() {
    if (mUserCache.getmUser() == null) {
      startActivity(new Intent(getActivity(), LoginActivity.class));
    } else {
      startActivity(new Intent(getActivity(), AccountManagerActivity.class));
    }
  }

  /**
   * The file screen is reachable only while the SD card is available; otherwise a toast explains
   * why.
   */
  @OnClick(R.id.file) void file() {
    if (LecoUtil.isSDcardAvailable()) {
      startActivity(new Intent(getActivity(), MyFileActivity.class));
    } else {
      LecoUtil.showToast(getActivity(), "SD卡不可用");
    }
  }

  @OnClick(R.id.zc_notice) void zc_notice() {
    if (mUserCache.getmUser() != null) {
      startActivity(new Intent(getActivity(), ZCNotificationActivity.class));
    } else {
      LecoUtil.showToast(getActivity(), "请先登录");
    }
  }

  @OnClick(R.id.question) void question() {
    startActivity(new Intent(getActivity(), QuestionSearchActivity.class));
  }

  @OnClick(R.id.service_qq) void service_qq() {
    startActivity(new Intent(getActivity(), ServiceActivity.class));
  }

  /**
   * Recomputes the size right after clearing so the label shows what remains.
   */
  @OnClick(R.id.clear_cache) void clearCache() {
    DataCleanManager.clearAllCache(getActivity());
    try {
      mCacheSize.setText(DataCleanManager.getTotalCacheSize(getActivity()));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @OnClick(R.id.check_version) void updateVersion() {
    AppVersionChecker appVersionChecker = new AppVersionChecker(getActivity());
    // Version check on demand, separate from the automatic one in onResume.
    appVersionChecker.getNewVersion(1);
  }

  @OnClick(R.id.about) void aboutUs() {
    startActivity(new Intent(getActivity(), AboutUsActivity.class));
  }

  @OnClick(R.id.logout) void logOut() {
    // Only asks UserCache to log out; the header is left for the user-update callback to change.
    mUserCache.logout();
  }

  private void initBanner(List<TAd> ads) {
    // A single ad does not auto-play; with two or more the banner rotates. Callers pass only
    // non-empty lists.
    if (ads.size() <= 1) {
      mBanner.setAutoPlayAble(false);
    } else {
      mBanner.setAutoPlayAble(true);
    }
    // The banner data is the ad list itself, and the adapter and delegate receive each TAd as
    // their model.
    mBanner.setData(ads, null);
    mBanner.setAdapter(new BGABanner.Adapter<ImageView, TAd>() {
      @Override
      public void fillBannerItem(BGABanner banner, ImageView itemView, TAd model, int position) {
        // An OutOfMemoryError while loading an ad image is caught and ignored, leaving that item
        // blank.
        try {
          Glide.with(getActivity()).load(model.getImg()).centerCrop().dontAnimate().into(itemView);
        } catch (OutOfMemoryError e) {
        }
      }
    });
    mBanner.setDelegate(new BGABanner.Delegate<ImageView, TAd>() {
      @Override
      public void onBannerItemClick(BGABanner banner, ImageView itemView, TAd model, int position) {
        // Ads without a URL do nothing on tap; others log an "ad_view" analytics event and open
        // the URL in WebViewActivity.
        if (!TextUtils.isEmpty(model.getUrl())) {
          Map map = new HashMap<>();
          // The ad number is turned into a string by concatenation, so a null value is sent as
          // "null".
          map.put("title", model.getNo() + "");
          map.put("id", model.getId());
          MobclickAgent.onEvent(getActivity(), "ad_view", map);
          Intent intent = new Intent(getActivity(), WebViewActivity.class);
          intent.putExtra("title", "广告详情");
          intent.putExtra("url", model.getUrl());
          intent.putExtra("type", "ad");
          startActivity(intent);
        }
      }
    });
  }

  private void getAd() {
    Map<String, Object> params = new HashMap<>();
    // The area filter comes from the cached user when one exists, and from UserCache.areaId
    // otherwise; it is left out when the chosen value is empty, and a value that is not a number
    // makes parseLong throw.
    if (mUserCache.getmUser() != null) {
      if (!TextUtils.isEmpty(mUserCache.getmUser().getAdmin_area_id())) {
        params.put("admin_area_id", Long.parseLong(mUserCache.getmUser().getAdmin_area_id()));
      }
    } else {
      if (!TextUtils.isEmpty(UserCache.areaId)) {
        params.put("admin_area_id", Long.parseLong(UserCache.areaId));
      }
    }

    params.put("ad_location_no", 2);
    // Runs on the io scheduler and reports on the main thread; errors are ignored, so a failed
    // request leaves the banner unchanged.
    mAdSubscription = Network.getApiService()
        .getNoticeAd(params)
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
          public void onNext(Response<Object> tAdResponse) {
            MLog.e("ddd  myfragment 广告 = " + tAdResponse.body());
            if (tAdResponse.code() == 200) {
              MLog.e("广告 = " + tAdResponse.body());
              if (tAdResponse.body() != null) {
                try {
                  // The loosely typed body is re-serialised with Gson and parsed as a JSONArray,
                  // so a body that is not an array ends in the JSONException branch.
                  JSONArray jsonArray =
                      new JSONArray(GsonUtil.getGson().toJson(tAdResponse.body()));
                  // The array text is then read back as List<TAd>; an empty list leaves the banner
                  // untouched.
                  List<TAd> ads = GsonUtil.getGson().fromJson(jsonArray.toString(),
                      new TypeToken<List<TAd>>() {
                      }.getType());
                  if (ads.size() > 0) {
                    initBanner(ads);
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
   * 获取 当前 版本号
   */
  private String getCurrentVersionName() {
    try {
      PackageInfo pi = getActivity().getPackageManager()
          .getPackageInfo(getActivity().getPackageName(), 0);
      // Concatenation turns a null versionName into "null"; any lookup failure yields "".
      return pi.versionName + "";
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * 获取 升级 版本 数据
   */
  public void getLastVersion() {
    // Sends the platform as "android" and the current version name, which may be "" if it could
    // not be read.
    Map params = new HashMap<>();
    params.put("os", "android");
    params.put("vernum", getCurrentVersionName() + "");
    mSubscription = Network.getApiService()
        .getNewVersion(params)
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
            // Only a 200 response with a body is read; errors and other codes change nothing.
            if (response.code() == 200 && response.body() != null) {
              // Same Gson round trip as the ad response, here mapping the body onto a single
              // TVersion.
              TVersion version = GsonUtil.getGson()
                  .fromJson(GsonUtil.getGson().toJson(response.body()), TVersion.class);
              if (version != null) {

                //后台数据的判定
                // The server value may carry a leading "v"; the parts are compared as numbers,
                // so server "1.10" is newer than local "1.9" and the new-version badge shows.
                if (AppVersionChecker.isNewer(version.getVernum(), getCurrentVersionName())) {
                  // Reveals the badge and changes the label; a later check that finds no newer
                  // version does not reset them.
                  mHasnew.setVisibility(View.VISIBLE);
                  mIsnew.setText("发现最新版本");
                }
              }
            }
          }
        });
  }
}
