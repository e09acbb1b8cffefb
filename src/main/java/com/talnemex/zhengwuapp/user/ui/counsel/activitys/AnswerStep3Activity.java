/*
 * Shows a paged, searchable list of recommended goods for one catalog, with a brand filter, and
 * collects per-item recommended prices into a JSON array for the next step. onCreate reads params,
 * catalog and id from the intent, builds the list and starts a refresh. Refresh and load-more both
 * fetch through catalogGoods, sharing the OFFSET, mBrandId and isFirst state. Brands load once
 * from onCreate into mSingleTypeAdapter, which each filter popup shows. The RecoDg dialog edits
 * one row, records it in mGoods and redraws that row, and next() forwards mGoods together with the
 * intent values.
 */
package com.talnemex.zhengwuapp.user.ui.counsel.activitys;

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
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.flyco.dialog.widget.base.BaseDialog;
import com.flyco.roundview.RoundTextView;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.APP;
import com.talnemex.zhengwuapp.user.base.activitys.UserInfoBasedActvity;
import com.talnemex.zhengwuapp.user.common.UserCache;
import com.talnemex.zhengwuapp.user.common.diver.DividerItemDecoration;
import com.talnemex.zhengwuapp.user.common.network.Network;
import com.talnemex.zhengwuapp.user.common.util.MLog;
import com.talnemex.zhengwuapp.user.model.TBrand;
import com.talnemex.zhengwuapp.user.model.TGoods;
import com.talnemex.zhengwuapp.user.ui.counsel.adapter.RecommendGoodsAdapter;
import com.talnemex.zhengwuapp.user.ui.counsel.adapter.SingleTypeAdapter;
import com.talnemex.zhengwuapp.user.utils.GsonUtil;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;
import com.talnemex.zhengwuapp.user.views.pop.SpinnerPop;
import com.zcw.togglebutton.ToggleButton;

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

public class AnswerStep3Activity extends UserInfoBasedActvity implements BGARefreshLayout.BGARefreshLayoutDelegate {

	@BindView(R.id.title)
	TextView    mTitle;
	@BindView(R.id.right_tv)
	TextView mRightTv;
	@BindView(R.id.recyclerview)
	RecyclerView mRecyclerView;
	@BindView(R.id.filter)
	View mFilterBtn;
	@BindView(R.id.question_search)
	EditText mSearch;
	@BindView(R.id.refresh)
	BGARefreshLayout mRefreshLayout;
	/**
	 * Starts false, so load-more is refused until a page has loaded; after each successful page it
	 * is true only if that page was full.
	 */
	private boolean mCanLoadMore = false;
	private RecommendGoodsAdapter mAdapter;
	/**
	 * Holds only items confirmed in RecoDg, each as {id, price, pub_price}, with at most one entry
	 * per id.
	 */
	private JSONArray              mGoods = new JSONArray();//推荐商品列表

	private RecyclerView mFilter;//筛选品牌view
	private SingleTypeAdapter mSingleTypeAdapter;

	private String catalog;
	private String id;
	/**
	 * Passed to catalogGoods as state: 0 clears the list and ends the refresh spinner, 1 appends
	 * and ends the load-more spinner.
	 */
	private int isFirst = 0;//是否加载更多 0请求 1加载更多
	/**
	 * An empty value asks for the first page; each 200 response replaces it with the
	 * x-latest-offset header, which the next load-more sends.
	 */
	private String OFFSET ="";//分页
	private int PAGESIZE = 10;//分页
	/**
	 * Sent as the brand query value; set by picking a brand in the popup and reset to empty by
	 * clear_filter.
	 */
	private String mBrandId = "";//品牌 筛选
	private String params;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUserCache = UserCache.getInstance(this);
		setContentView(R.layout.answer_step3_layout);
		mUnbinder = ButterKnife.bind(this);
		APP.getInstance().addActivity(this);
		APP.getInstance().addActivityStep(this);

		Intent intent = getIntent();
		if (intent != null){
			params = intent.getStringExtra("params");
			catalog = intent.getStringExtra("catalog");
			id = intent.getStringExtra("id");
		}

		initUI();

		catalogBrands(catalog);

	}

	private void initUI() {

		// Needs catalog from the intent; the "other" catalog gets no brand filter button.
		if (catalog.equals("other")) {
			mFilterBtn.setVisibility(View.GONE);
		}else {
			mFilterBtn.setVisibility(View.VISIBLE);
		}

		BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getBaseContext(),true);
		mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
		//分页
		mRefreshLayout.setDelegate(this);
		//请求数据
		mRefreshLayout.beginRefreshing();

		StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_bg), 0);
		mTitle.setText("采购咨询-推荐配置");
		mRightTv.setText("下一步");
		//recyclerview初始化
		LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		DividerItemDecoration itemDecoration = new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL, 2, R.color.item_decoration);
		mRecyclerView.addItemDecoration(itemDecoration);
		mAdapter = new RecommendGoodsAdapter(getBaseContext());
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setItemClickListener(new RecommendGoodsAdapter.ItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {

			}

			@Override
			public void onItemRecommendClick(View view, int position) {
				//改变单个商品推荐信息
				new RecoDg(AnswerStep3Activity.this,mAdapter.getItemData(position),position).show();
			}
		});

		//recyclerview品牌筛选
		mSingleTypeAdapter = new SingleTypeAdapter(getBaseContext());

	}

	@OnClick(R.id.back)
	void back(){
		finish();
	}

	@OnClick(R.id.right_tv)
	void next(){
		Intent intent = new Intent(getBaseContext(), AnswerStep4Activity.class);
		intent.putExtra("id",id);
		// Only items confirmed in the dialog are forwarded, as JSON text.
		intent.putExtra("goods",mGoods.toString());
		intent.putExtra("params",params);
		intent.putExtra("catalog",catalog);
		startActivity(intent);
	}

	@OnClick(R.id.filter)
	void filterBrand(){
		//分类筛选
		View popview = View.inflate(getBaseContext(), R.layout.recommend_filter_layout, null);
		SpinnerPop pop = new SpinnerPop(this, mRightTv);
		// 设置布局文件
		pop.setContentView(popview);
		// 设置pop出现的动画效果
		pop.setAnimationStyle(R.style.pop_anim_style);
		// 设置完这些属性，我们可以根据具体的需求弹出不同的pop了
		pop.showAsDropDown(mRightTv, 0, 0);
		ButterKnife.bind(pop,popview);
		//分类
		mFilter = ButterKnife.findById(popview, R.id.brand_list);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mFilter.setHasFixedSize(true);
		mFilter.setLayoutManager(layoutManager);
		mFilter.setItemAnimator(new DefaultItemAnimator());
		DividerItemDecoration itemDecoration = new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL, 10, android.R.color.white);

		mFilter.addItemDecoration(itemDecoration);

		mFilter.setAdapter(mSingleTypeAdapter);

		// Picking a brand stores its id, and the refresh it starts resets OFFSET, so page one is
		// fetched with the new filter.
		mSingleTypeAdapter.setItemClickListener((view, position) -> {
			mSingleTypeAdapter.setCurrentSelect(position);
			mBrandId = mSingleTypeAdapter.getItemData(position).getId();
			mRefreshLayout.beginRefreshing();
			pop.dismiss();
		});

		ButterKnife.findById(popview, R.id.left_bg).setOnClickListener(v -> pop.dismiss());

		ButterKnife.findById(popview, R.id.clear_filter).setOnClickListener(v -> {
			// -1 leaves no brand highlighted, and the list is fetched again for every brand.
			mSingleTypeAdapter.setCurrentSelect(-1);
			mBrandId = "";
			mRefreshLayout.beginRefreshing();
			pop.dismiss();
		});
	}


	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		//刷新
		if (LecoUtil.isNetworkAvailable(getBaseContext())) {
			// Resetting OFFSET and isFirst makes the result replace the list; the trimmed search
			// text is sent as the name filter.
			OFFSET = "";
			isFirst = 0;
			catalogGoods(OFFSET, catalog, mSearch.getText().toString().trim(), isFirst);
		}else {
			LecoUtil.showToast(getBaseContext(), "请检查网络配置");
			mRefreshLayout.endRefreshing();//暂停刷新
		}
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		//加载更多
		if (mCanLoadMore) {
			if (LecoUtil.isNetworkAvailable(getBaseContext())) {
				isFirst = 1;
				// Continues from the OFFSET stored from the previous response.
				catalogGoods(OFFSET, catalog, mSearch.getText().toString().trim(), isFirst);

			} else {
				LecoUtil.showToast(getBaseContext(), "请检查网络配置");
				mRefreshLayout.endLoadingMore();//暂停刷新
			}

		}
		return mCanLoadMore;
	}

	@Override
	public void onUserInfoUpdated(boolean hasLogin, int type) {

	}


	//目录商品
	private void catalogGoods(String offset, String catalog, String name, int state) {
		// A raw map, so limit goes out as an Integer and the other values as strings.
		Map map = new HashMap();
		map.put("brand",""+mBrandId);
		map.put("limit",PAGESIZE);
		map.put("name",name);
		map.put("offset",offset);
		mSubscription = Network.getApiService().catalogGoods(catalog,map)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Response<Object>>() {

					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						// A failed request only stops the matching spinner and leaves the list as
						// it was.
						if (state == 0) {
							mRefreshLayout.endRefreshing();//暂停刷新
						}else {
							mRefreshLayout.endLoadingMore();//暂停刷新
						}
					}

					@Override
					public void onNext(Response<Object> response) {

						// The list is cleared for a refresh before the status is checked, so a
						// non-200 refresh leaves it empty.
						if (state == 0) {
							mAdapter.clearItems();
							mRefreshLayout.endRefreshing();//暂停刷新
						}else {
							mRefreshLayout.endLoadingMore();//暂停刷新
						}
						MLog.e("目录商品列表 = " + response.body());

						switch (response.code()){
							case 200:
								OFFSET = response.headers().get("x-latest-offset");
								try {
									// The body is turned back into JSON text and parsed into
									// TGoods; if it is not an array, JSONException skips adding
									// items.
									JSONArray array = new JSONArray(GsonUtil.getGson().toJson(response.body()));
									List<TGoods> mList = GsonUtil.getGson().fromJson(array.toString(), new TypeToken<List<TGoods>>() {
									}.getType());
									for (TGoods item : mList) {
										// Every fetched item starts with its toggle on, which
										// RecoDg shows as its starting state.
										item.setTogg(true);//默认推广 true
										mAdapter.addItem(item);
									}
									// With PAGESIZE 10, a page of 10 items allows another
									// load-more, while a page of 7 stops it.
									mCanLoadMore = mList.size() >= PAGESIZE;
									mRecyclerView.setAdapter(mAdapter);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								break;

							// 401 and 403 only ask for a new token; the request is not repeated.
							case 401:
								if (mUserCache != null) {
									mUserCache.refreshToken(mUserCache.getmRefreshToken());
								}
								break;

							case 403:
								if (mUserCache != null) {
									mUserCache.refreshToken(mUserCache.getmRefreshToken());
								}
								break;

							case 500:
								LecoUtil.showToast(getBaseContext(), "系统错误");
								break;

							case 404:
								LecoUtil.showToast(getBaseContext(), "Not Found");
								break;
						}



					}
				});
	}

	//目录品牌
	private void catalogBrands(String catalog) {
		mSubscription = Network.getApiService().catalogBrands(catalog)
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

						MLog.e("目录品牌列表 = " + response.body());

						switch (response.code()){
							case 200:
								try {
									JSONArray array = new JSONArray(GsonUtil.getGson().toJson(response.body()));
									List<TBrand> mList = GsonUtil.getGson().fromJson(array.toString(), new TypeToken<List<TBrand>>() {
									}.getType());

									// Appends, so calling catalogBrands again would list each
									// brand twice.
									mSingleTypeAdapter.addItems(mList);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								break;

							case 401:
								break;

							case 500:
								break;
						}



					}
				});
	}

	/**
	 * Dialog for one goods row: edits its recommended price and toggle, and on submit writes them
	 * into the item and into mGoods.
	 */
	class RecoDg extends BaseDialog<RecoDg> {
		@BindView(R.id.toggle_btn)
		ToggleButton mtoggle_btn;
		@BindView(R.id.price)
		EditText mPrice;
		@BindView(R.id.submit)
		RoundTextView mSubmit;
		@BindView(R.id.cancel)
		RoundTextView mCancel ;

		private TGoods mTGoods;
		/**
		 * Starts from the item's toggle, follows the switch, and is saved only on submit; mGoods
		 * stores its negation as pub_price.
		 */
		private boolean  togg ;//上下架
		private int position;

		public RecoDg(Context context,TGoods goods,int position) {
			super(context);
			mTGoods = goods;
			this.position = position;

		}

		@Override
		public void setUiBeforShow() {
			if (mTGoods.isTogg()) {
				 togg = true;
				mtoggle_btn.setToggleOn();
			}else {
				 togg = false;
				mtoggle_btn.setToggleOff();
			}

			mtoggle_btn.setOnToggleChanged(on -> {
				togg = on;
			});

			// The field shows the earlier recommended price if one is set, otherwise the market
			// price.
			if (TextUtils.isEmpty(mTGoods.getTuijian())) {
				mPrice.setText(mTGoods.getPrice());
			}else {
				mPrice.setText(mTGoods.getTuijian());
			}

			mPrice.setSelection(mPrice.getText().toString().length());

			mPrice.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
										  int count) {
					// Text with no dot is cut to 10 characters, e.g. "12345678901" becomes
					// "1234567890"; each setText runs this watcher again on the new text.
					if (s.length() > 10 && !s.toString().contains(".")) {
						s = s.toString().subSequence(0, 10);// 截取前10位
						mPrice.setText(s);
						mPrice.setSelection(s.length());//
					}
					//判断小数点后只能输入两位
					if (s.toString().contains(".")) {
						// For "12.345" the dot is at 2 and 6-1-2 = 3 decimals, so the text is cut
						// to index 5, giving "12.34".
						if (s.length() - 1 - s.toString().indexOf(".") > 2) {
							s = s.toString()
									.subSequence(0,
											s.toString().indexOf(".") + 3);
							mPrice.setText(s);
							mPrice.setSelection(s.length());
						}
					}
					//只输入点时前面补0
					if (s.toString().trim().substring(0).equals(".")) {
						// A lone "." becomes "0.", and the cursor goes after both characters.
						s = "0" + s;
						mPrice.setText(s);
						mPrice.setSelection(2);
					}
					//如果第一个数字为0，第二个不为点，就不允许输入
					if (s.toString().startsWith("0")
							&& s.toString().trim().length() > 1) {
						// "05" is cut back to "0", while "0.5" is kept.
						if (!s.toString().substring(1, 2).equals(".")) {
							mPrice.setText(s.subSequence(0, 1));
							mPrice.setSelection(1);
							return;
						}
					}

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
											  int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {

				}

			});

			mCancel.setOnClickListener(view -> {
				dismiss();
			});

			mSubmit.setOnClickListener(v -> {
				// An empty price is asked for before anything is compared.
				if (TextUtils.isEmpty(mPrice.getText().toString().trim())) {
					LecoUtil.showToast(activity().getBaseContext(), "请填写推荐价格");
					return;
				}
				// A price equal to the market price is allowed: with a market price of "100",
				// "100" passes and "100.01" is rejected.
				if (Double.parseDouble(mPrice.getText().toString().trim()) <= Double.parseDouble(mTGoods.getPrice())){
					mTGoods.setTuijian(mPrice.getText().toString().trim());
					mTGoods.setTogg(togg);
					mTGoods.setRecommend(true);
					boolean found = false;

					// Updates every entry whose id matches; found keeps a second entry for the
					// same id from being added.
					for(int i = 0 ; i < mGoods.length(); i++) {
						try {
							if (mGoods.getJSONObject(i).getString("id").equals(mTGoods.getId())) {

								mGoods.getJSONObject(i).put("price",mPrice.getText().toString().trim());
								// The stored flag is the inverse of the switch, so switch on gives
								// pub_price false.
								mGoods.getJSONObject(i).put("pub_price",!togg);
								found = true;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					if (!found) {
						JSONObject object = new JSONObject();

						try {
							object.put("id",mTGoods.getId());
							object.put("price",mPrice.getText().toString().trim());
							object.put("pub_price",!togg);

							mGoods.put(object);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					// Only the edited row is redrawn; the item already holds the new values.
					activity().mAdapter.notifyItemChanged(position);
					dismiss();
				}else {
					LecoUtil.showToast(activity().getBaseContext(), "推荐价格不能高于市场价格");
				}

			});
		}

		@Override
		public View onCreateView() {
			// Sets the dialog width scale to 0.7.
			widthScale(0.7f);
			View inflate = View.inflate(activity().getBaseContext(), R.layout.recommed_dialog_layout, null);
			// setUiBeforShow reads these fields, so they are bound here, where the view is
			// created.
			ButterKnife.bind(this, inflate);
			return inflate;
		}

		/**
		 * Gives the dialog the outer activity for its context and its list adapter.
		 */
		private AnswerStep3Activity activity() {
			return AnswerStep3Activity.this;
		}
	}
}
