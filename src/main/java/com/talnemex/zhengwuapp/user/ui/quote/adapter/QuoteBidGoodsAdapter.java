package com.talnemex.zhengwuapp.user.ui.quote.adapter;

import android.content.Context;

/**
 * The goods lines of a bid quote, shown as those of an enquiry quote.
 */
public class QuoteBidGoodsAdapter extends QuoteGoodsAdapter {

    public QuoteBidGoodsAdapter(Context context) {
        super(context);
    }

    public interface ItemClickListener extends QuoteGoodsAdapter.ItemClickListener {
    }
}
