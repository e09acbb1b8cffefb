/*
 * Shows a paged list of notices of a fixed set of types, under an ad banner, with pull-to-refresh
 * and load-more. onCreateView binds the views, sets up the list and starts a refresh; the refresh
 * callback resets paging, requests the first page and fetches the ads. Each page request takes its
 * filters from static fields of NoticeFragment plus types(), and the response header
 * x-latest-offset becomes the offset of the next page. The fields mCanLoadMore, mOffset and
 * isFirst are shared between the layout callbacks and the response handlers. types() and
 * noticeActivity() are protected, so a subclass can reuse all of this for other notice types and
 * another detail screen.
 */
package com.talnemex.zhengwuapp.user.ui.home.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.base.fragment.UserInfoBasedFragment;
import com.talnemex.zhengwuapp.user.common.UserCache;
import com.talnemex.zhengwuapp.user.common.diver.DividerItemDecoration;
import com.talnemex.zhengwuapp.user.common.network.Network;
import com.talnemex.zhengwuapp.user.common.util.MLog;
import com.talnemex.zhengwuapp.user.model.TAd;
import com.talnemex.zhengwuapp.user.model.TNotice;
import com.talnemex.zhengwuapp.user.ui.WebViewActivity;
import com.talnemex.zhengwuapp.user.ui.home.adapter.PurchaseNoticeAdapter;
import com.talnemex.zhengwuapp.user.ui.notice.Notice1WebActivity;
import com.talnemex.zhengwuapp.user.utils.GsonUtil;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 采购公告
 */
public class NoticeFm1 extends UserInfoBasedFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
  @BindView(R.id.refresh) BGARefreshLayout mRefreshLayout;
  @BindView(R.id.banner) BGABanner mBanner;
  @BindView(R.id.recyclerview) RecyclerView mRecyclerView;
  @BindView(R.id.no_data) View mNoData;

  /**
   * Becomes true only after a page returns at least PAGESIZE rows;
   * onBGARefreshLayoutBeginLoadingMore returns it, so false stops load-more.
   */
  private boolean mCanLoadMore = false;
  /**
   * 0 for a refresh and 1 for load-more; passed to notices_stable as first, which decides whether
   * rows are replaced or appended.
   */
  private int isFirst = 0;
  /**
   * An empty string requests the first page; after each non-empty page it holds the value of the
   * x-latest-offset header.
   */
  private String mOffset = "";
  /**
   * Used both as the limit parameter and as the threshold for mCanLoadMore: a full page of 10 rows
   * suggests more may follow.
   */
  private int PAGESIZE = 10;//每页显示的条数

  private PurchaseNoticeAdapter mNoticeAdapter;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Must be set before refreshData, because the refresh it starts calls getAd, which reads
    // mUserCache.
    mUserCache = UserCache.getInstance(getActivity());
    View view = inflater.inflate(R.layout.notice_fm_layout, container, false);
    // Binding comes first because initUI and refreshData use the bound views.
    mUnbinder = ButterKnife.bind(this, view);
    // initUI installs the refresh delegate, so it must run before refreshData for the refresh to
    // reach onBGARefreshLayoutBeginRefreshing.
    initUI();
    refreshData();
    return view;
  }

  @Override
  public void onUserInfoUpdated(boolean success, int updatedType) {
    // Only the ads are reloaded, since their area filter comes from the user; the success flag and
    // updatedType are not read.
    getAd();
  }

  /**
   * Shows the refresh indicator; the layout then calls onBGARefreshLayoutBeginRefreshing, which
   * does the actual loading.
   */
  protected void refreshData() {
    mRefreshLayout.beginRefreshing();
  }

  /**
   * The notice types of this list and the screen that opens one; NoticeFm2 and NoticeFm3 list
   * the other kinds.
   */
  protected String types() {
    // Sent unchanged as the comma-separated types parameter of every page request.
    return "100,200,201,202,203,205,206,207,204";
  }

  /**
   * The screen started when a row is tapped.
   */
  protected Class<?> noticeActivity() {
    return Notice1WebActivity.class;
  }

  private void initUI() {
    mRefreshLayout.setDelegate(this);
    mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));

    mRecyclerView.setFocusable(false);
    // Vertical scrolling is refused here, so the list never scrolls by itself.
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
      @Override public boolean canScrollVertically() {
        return false;
      }
    };
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mRecyclerView.setHasFixedSize(true);
    mRecyclerView.setLayoutManager(linearLayoutManager);
    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    RecyclerView.ItemDecoration decoration =
        new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL,
            2, R.color.item_decoration);
    mRecyclerView.addItemDecoration(decoration);
    // The adapter is created here but attached to the RecyclerView only in onNext, after the first
    // non-empty page arrives.
    mNoticeAdapter = new PurchaseNoticeAdapter(getActivity());

    mNoticeAdapter.setItemClickListener((view, position) -> {
      Intent intent = new Intent(getActivity(), noticeActivity());
      // The tapped row's data goes under "data", and the fixed marker "notice_view" goes under
      // "type".
      intent.putExtra("data", mNoticeAdapter.getItemData(position));
      intent.putExtra("type", "notice_view");
      startActivity(intent);
    });
  }

  /**
   * 加载广告
   */
  private void initBanner(final List<TAd> adList) {
    // Autoplay turns on only with two or more ads; a single ad or none leaves the banner still.
    if (adList != null && adList.size() > 1) {
      mBanner.setAutoPlayAble(true);
    } else {
      mBanner.setAutoPlayAble(false);
    }

    // A null or empty list keeps the banner's previous data, though the adapter and delegate below
    // are replaced on every call.
    if (adList != null && adList.size() > 0) {
      mBanner.setData(adList, null);
    }
    mBanner.setAdapter(new BGABanner.Adapter<ImageView, TAd>() {
      @Override
      public void fillBannerItem(BGABanner banner, ImageView itemView, TAd ad, int position) {
        // An OutOfMemoryError while loading the image is swallowed, so that banner item just stays
        // without a picture.
        try {
          Glide.with(NoticeFm1.this.getActivity())
              .load(ad.getImg())
              .centerCrop()
              .dontAnimate()
              .into(itemView);
        } catch(OutOfMemoryError error) {
        }
      }
    });
    mBanner.setDelegate(new BGABanner.Delegate<ImageView, TAd>() {
      @Override
      public void onBannerItemClick(BGABanner bgaBanner, ImageView imageView, TAd ad,
          int position) {
        // Taps on ads without a url are ignored; otherwise an "ad_view" event with the ad's no and
        // id is logged before the url opens in WebViewActivity.
        if (!TextUtils.isEmpty(ad.getUrl())) {
          Map<String, String> map = new HashMap<>();
          map.put("title", ad.getNo() + "");
          map.put("id", ad.getId());
          MobclickAgent.onEvent(getActivity(), "ad_view", map);

          Intent intent = new Intent(getActivity(), WebViewActivity.class);
          intent.putExtra("title", "广告详情");
          intent.putExtra("url", ad.getUrl());
          intent.putExtra("type", "ad");
          startActivity(intent);
        }
      }
    });
  }

  @Override public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    // A refresh always restarts from the first page (isFirst 0, empty offset) and reloads the ads.
    // Without network it shows a toast and ends the indicator so it does not keep spinning.
    if (LecoUtil.isNetworkAvailable(getActivity())) {

      isFirst = 0;
      mOffset = "";
      notices_stable(mOffset, isFirst);
      getAd();
    } else {
      LecoUtil.showToast(getActivity(), "请检查网络配置");
      mRefreshLayout.endRefreshing();
    }
  }

  @Override public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
    // When this returns true the layout keeps its load-more indicator, which the response handlers
    // end with endLoadingMore.
    if (mCanLoadMore) {
      if (LecoUtil.isNetworkAvailable(getActivity())) {
        isFirst = 1;
        notices_stable(mOffset, isFirst);
      } else {
        LecoUtil.showToast(getActivity(), "请检查网络配置");
        mRefreshLayout.endLoadingMore();
      }
    }

    return mCanLoadMore;
  }

  /**
   * Builds the filter map, runs the request on the io scheduler and handles the result on the main
   * thread; first is 0 to replace the rows and 1 to append to them.
   */
  private void notices_stable(String offset, final int first) {
    MLog.e("offset = "
        + offset
        + "  zones = "
        + NoticeFragment.mArea
        + "  way = "
        + NoticeFragment.strWay);
    Map<String, Object> parameter = new HashMap<>();
    parameter.put("offset", offset);
    parameter.put("limit", PAGESIZE);
    parameter.put("keyword", NoticeFragment.queryStr);
    parameter.put("types", types());
    parameter.put("agent", NoticeFragment.strAgencyOrg);
    parameter.put("buyer", NoticeFragment.strPurchasePerson);
    parameter.put("directoryCode", NoticeFragment.directoryCodeStr);
    parameter.put("iatFrom", NoticeFragment.strStartDate);
    parameter.put("iatOrigin", "");
    parameter.put("iatTo", NoticeFragment.strEndDate);
    parameter.put("projectPurchaseWay", NoticeFragment.strWay);
    parameter.put("states", NoticeFragment.statesStr);
    // The zones filter is sent only when an area is selected.
    if (NoticeFragment.mArea != null) {
      parameter.put("zones", NoticeFragment.mArea.getId());
    }

    // mSubscription holds only the latest request: during a refresh, getAd overwrites it right
    // after this call.
    mSubscription = Network.getApiService()
        .notices_stable(parameter)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Response<Object>>() {

          @Override public void onCompleted() {
            MLog.e("获取公告列表 onCompleted");
          }

          @Override public void onError(Throwable e) {
            e.printStackTrace();
            // A failed refresh shows the empty view and ends loading more (its offset was reset); a
            // failed load-more keeps the current rows and hides it.
            if (first == 0) {
              mRefreshLayout.endRefreshing();
              mNoData.setVisibility(View.VISIBLE);
              mCanLoadMore = false;
            } else {
              mRefreshLayout.endLoadingMore();
              mNoData.setVisibility(View.GONE);
            }

            MLog.e("获取公告列表 onError " + e.getMessage());
          }

          @Override public void onNext(Response<Object> response) {
            // Ending the indicator and clearing the rows happen before the status check, so they
            // run for every response that arrives.
            if (first == 0) {
              mRefreshLayout.endRefreshing();
              mNoticeAdapter.clearItems();
            } else {
              mRefreshLayout.endLoadingMore();
            }
            if (response.code() == 200) {
              MLog.e("获取公告列表 " + response.body().toString());
              try {
                // The body arrives as an untyped Object, so it is turned back into JSON and read
                // as an array. A body that is not an array throws JSONException, which is only
                // printed, and the rows are left as they are.
                JSONArray jsonArray = new JSONArray(GsonUtil.getGson().toJson(response.body()));
                if (jsonArray.length() > 0) {
                  mNoData.setVisibility(View.GONE);
                  List<TNotice> list = GsonUtil.getGson()
                      .fromJson(jsonArray.toString(), new TypeToken<List<TNotice>>() {
                      }.getType());
                  mNoticeAdapter.addItems(list);
                  mRecyclerView.setAdapter(mNoticeAdapter);
                  // The next offset comes from the server's header, not from counting rows.
                  mOffset = response.headers().get("x-latest-offset");
                  // With PAGESIZE 10, a page of 10 rows allows another load-more, and a page of 7
                  // ends paging.
                  if (list.size() >= PAGESIZE) {
                    mCanLoadMore = true;
                  } else {
                    mCanLoadMore = false;
                  }
                } else {
                  // An empty page ends loading more; only an empty first page shows the empty view.
                  MLog.e("ddd -------------");
                  mCanLoadMore = false;
                  if (first == 0) {
                    mNoData.setVisibility(View.VISIBLE);
                  }
                }
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
          }
        });
  }

  //获取广告
  private void getAd() {
    Map<String, Object> map = new HashMap<>();
    // A fixed value of 1 is sent as ad_location_no.
    map.put("ad_location_no", 1);

    // The area comes from the logged-in user if there is one, otherwise from the static
    // UserCache.areaId. parseLong throws NumberFormatException on a non-numeric id, and nothing
    // here catches it.
    if (mUserCache.getmUser() != null) {
      if (!TextUtils.isEmpty(mUserCache.getmUser().getAdmin_area_id())) {
        map.put("admin_area_id", Long.parseLong(mUserCache.getmUser().getAdmin_area_id()));
      }
    } else {
      if (!TextUtils.isEmpty(UserCache.areaId)) {
        map.put("admin_area_id", Long.parseLong(UserCache.areaId));
      }
    }

    mSubscription = Network.getApiService()
        .getNoticeAd(map)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Response<Object>>() {

          @Override public void onNext(Response<Object> response) {
            if (response.code() == 200) {
              MLog.e("广告 = " + response.body().toString());
              if (response.body() != null) {
                try {
                  JSONArray jsonArray = new JSONArray(GsonUtil.getGson().toJson(response.body()));
                  List<TAd> adList = GsonUtil.getGson()
                      .fromJson(jsonArray.toString(), new TypeToken<List<TAd>>() {
                      }.getType());
                  // An empty ad list leaves the banner as it was.
                  if (adList.size() > 0) {
                    initBanner(adList);
                  }
                } catch (JSONException e) {
                  e.printStackTrace();
                }
              }
            }
          }

          @Override public void onCompleted() {

          }

          // Ad errors are dropped silently, so the banner keeps its previous state.
          @Override public void onError(Throwable e) {
          }
        });
  }

  /**
   * Reports a click on an ad by sending its id under the key "ad.id"; an error shows its message
   * as a toast.
   */
  private void AdClick(String id) {
    Map<String, Object> map = new HashMap<>();
    map.put("ad.id", id);

    mSubscription = Network.getApiService()
        .AdClick(map)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Object>() {
          @Override public void onError(Throwable e) {
            LecoUtil.showToast(getActivity(), e.getMessage());
          }

          @Override public void onNext(Object response) {
            MLog.e("广告点击 = " + response.toString());
          }

          @Override public void onCompleted() {

          }
        });
  }
}
