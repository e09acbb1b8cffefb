/*
 * Adds a brand choice to the bid goods quote screen. initUI shows the brand list, appends the
 * stock directory name to the goods info, and loads that directory's brands from the server into
 * two parallel lists. The ListView's checked row indexes both lists, so submit first makes sure a
 * row is checked and fill then reads the id and name at that row. The quote returned holds price,
 * freeSerTime, brandId and brandName.
 */
package com.talnemex.zhengwuapp.user.ui.quote.activitys;

import android.view.View;
import android.widget.ArrayAdapter;

import com.talnemex.zhengwuapp.user.common.network.Network;
import com.talnemex.zhengwuapp.user.utils.GsonUtil;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Quotes one line of a bid that names only a stock directory ("stockDirId", "stockDirName"): a
 * brand of that directory, unit price and free service time.
 */
public class BidQuoteActivity extends BidGoodsQuoteActivity {
    /**
     * mBrandIds and mBrandNames grow together, one entry each per brand, so index i names the same
     * brand in both.
     */
    private final List<String> mBrandIds = new ArrayList<>();
    private final List<String> mBrandNames = new ArrayList<>();

    @Override
    void initUI() {
        super.initUI();
        // The parent's initUI hides the brand list, so it is shown again here.
        mBrandList.setVisibility(View.VISIBLE);
        mGoodsInfo.append("\n" + getIntent().getStringExtra("stockDirName"));
        mSubscription = Network.getApiService().catalogBrands(getIntent().getStringExtra("stockDirId"))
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
                        // On any code other than 200 the list gets no adapter and stays empty, so
                        // submit refuses for lack of a checked row.
                        if (response.code() == 200) {
                            try {
                                // The body arrives as a parsed object; turning it back into JSON
                                // text lets org.json read it as an array of objects with id and
                                // name.
                                JSONArray array = new JSONArray(GsonUtil.getGson().toJson(response.body()));
                                for (int i = 0; i < array.length(); i++) {
                                    mBrandIds.add(array.getJSONObject(i).getString("id"));
                                    mBrandNames.add(array.getJSONObject(i).getString("name"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The adapter is set even when parsing stopped partway, and then it
                            // holds only the brands read before the failure.
                            mBrandList.setAdapter(new ArrayAdapter<>(BidQuoteActivity.this, android.R.layout.simple_list_item_single_choice, mBrandNames));
                            // Pre-checks the brand already on the goods line: with ids [a, b] and
                            // brandId b, row 1 is checked.
                            if (mBrandIds.contains(mGoods.getBrandId())) {
                                mBrandList.setItemChecked(mBrandIds.indexOf(mGoods.getBrandId()), true);
                            }
                        }
                    }
                });
    }

    @Override
    void fill(JSONObject goods) throws JSONException {
        super.fill(goods);
        // This relies on submit having made sure the checked position is not below zero, since
        // get(-1) would throw.
        goods.put("brandId", mBrandIds.get(mBrandList.getCheckedItemPosition()));
        goods.put("brandName", mBrandNames.get(mBrandList.getCheckedItemPosition()));
    }

    @Override
    void submit() {
        if (mBrandList.getCheckedItemPosition() < 0) {
            LecoUtil.showToast(getBaseContext(), "请选择品牌");
            return;
        }
        super.submit();
    }
}
