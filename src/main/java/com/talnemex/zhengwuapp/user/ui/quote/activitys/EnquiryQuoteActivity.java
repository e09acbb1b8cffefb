/*
 * Shows one goods line of an enquiry, prefilled from the TQuoteGoodsVo passed in, and lets the
 * user edit its quote. onCreate fills every field and only then calls initUI, so subclasses can
 * hide or show fields and read mGoods. submit checks the price, puts it into a JSON object, lets
 * fill add the other values, and returns the text as the activity result. Subclasses change
 * behaviour through initUI, fill and submit.
 */
package com.talnemex.zhengwuapp.user.ui.quote.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.APP;
import com.talnemex.zhengwuapp.user.base.activitys.BaseActivity;
import com.talnemex.zhengwuapp.user.model.TQuoteGoodsVo;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Quotes one goods line of an enquiry (the line at "pos" of "data"): brand, goods name and unit
 * price. Returns them as the JSON text "goods", with the same "pos".
 */
public class EnquiryQuoteActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.goods_info)
    TextView mGoodsInfo;
    @BindView(R.id.goods_name)
    EditText mGoodsName;
    @BindView(R.id.brand_name)
    EditText mBrandName;
    @BindView(R.id.price)
    EditText mPrice;
    @BindView(R.id.free_ser_time)
    EditText mFreeSerTime;
    @BindView(R.id.brand_list)
    ListView mBrandList;

    /**
     * The goods line being quoted, picked from the list by the pos extra in onCreate; it is null
     * before then.
     */
    TQuoteGoodsVo.GoodsList mGoods;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_quote_layout);
        mUnbinder = ButterKnife.bind(this);
        APP.getInstance().addActivity(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_bg), 0);
        mTitle.setText(getIntent().getStringExtra("name"));
        TQuoteGoodsVo data = (TQuoteGoodsVo) getIntent().getSerializableExtra("data");
        // A missing pos extra falls back to the first line.
        mGoods = data.getGoodsList().get(getIntent().getIntExtra("pos", 0));
        mGoodsInfo.setText(mGoods.getGoodsName() + " × " + mGoods.getGoodsNum());
        mGoodsName.setText(mGoods.getGoodsName());
        mBrandName.setText(mGoods.getBrandName());
        mPrice.setText(mGoods.getPrice());
        // All fields are filled whether shown or not, and initUI then hides the ones this kind of
        // line does not use.
        mFreeSerTime.setText(mGoods.getFreeSerTime());
        initUI();
    }

    /** Shows only the fields this kind of line is quoted with. */
    void initUI() {
        mFreeSerTime.setVisibility(View.GONE);
        mBrandList.setVisibility(View.GONE);
    }

    /** Puts the quoted values besides the price into the result, under the keys the quote screens read. */
    void fill(JSONObject goods) throws JSONException {
        goods.put("brandName", mBrandName.getText().toString().trim());
        goods.put("goodsName", mGoodsName.getText().toString().trim());
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick(R.id.submit)
    void submit() {
        String price = mPrice.getText().toString().trim();
        // Accepts digits with at most two decimals: 12, 12.5 and 12.50 pass, while 12.505, .5 and
        // -3 are refused with a toast.
        if (!price.matches("\\d+(\\.\\d{1,2})?")) {
            LecoUtil.showToast(getBaseContext(), "请输入正确的单价");
            return;
        }
        JSONObject goods = new JSONObject();
        try {
            // price goes in before fill, so the result of every subclass carries it.
            goods.put("price", price);
            fill(goods);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.putExtra("goods", goods.toString());
        // The pos that was handed in goes back, so the caller can tell which line this quote
        // belongs to.
        intent.putExtra("pos", getIntent().getIntExtra("pos", -1));
        setResult(RESULT_OK, intent);
        finish();
    }
}
