package com.talnemex.zhengwuapp.user.ui.quote.activitys;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Quotes one goods line of a bid whose goods are fixed: unit price and free service time.
 */
public class BidGoodsQuoteActivity extends EnquiryQuoteActivity {

    @Override
    void initUI() {
        mGoodsName.setVisibility(View.GONE);
        mBrandName.setVisibility(View.GONE);
        mBrandList.setVisibility(View.GONE);
    }

    @Override
    void fill(JSONObject goods) throws JSONException {
        goods.put("freeSerTime", mFreeSerTime.getText().toString().trim());
    }
}
