/*
 * Lists a quote's goods lines, one row per item from the adapter's data, showing name, brand, and
 * price with quantity. Taps are passed to an optional ItemClickListener. A tap on the whole row
 * calls onItemClick, and a tap on the row's quote view calls onItemQuoteClick with that line's
 * price. Without a listener both taps are ignored.
 */
package com.talnemex.zhengwuapp.user.ui.quote.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.base.adapter.BaseRecyclerAdapter;
import com.talnemex.zhengwuapp.user.model.TQuoteGoodsVo;

/**
 * The goods lines of a quote: name, brand, unit price and quantity. The row's quote button opens
 * the line's editor through onItemQuoteClick.
 */
public class QuoteGoodsAdapter extends BaseRecyclerAdapter<TQuoteGoodsVo.GoodsList> {

    /**
     * May stay null; each tap reads it at that moment, so a listener set after rows are bound
     * still receives their taps.
     */
    private ItemClickListener mItemClickListener;

    public QuoteGoodsAdapter(Context context) {
        super(context);
    }

    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the row's layout params are resolved.
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.quote_goods_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The handler is replaced on every bind, so a recycled row reports the position it was
        // last bound to.
        holder.itemView.setOnClickListener((view) -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, position);
            }
        });
        ((MyViewHolder) holder).bindViewData(getItemData(position), position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.goods_name)
        TextView mGoodsName;
        @BindView(R.id.brand)
        TextView mBrand;
        @BindView(R.id.price)
        TextView mPrice;
        @BindView(R.id.quote)
        TextView mQuote;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindViewData(TQuoteGoodsVo.GoodsList goods, final int position) {
            mGoodsName.setText(goods.getGoodsName());
            mBrand.setText(goods.getBrandName());
            // Shows unit price and quantity, not their product: a price of "12.5" with quantity 3
            // displays as ￥12.5 × 3.
            mPrice.setText("￥" + goods.getPrice() + " × " + goods.getGoodsNum());
            // Captures this line's price at bind time and passes it as the third argument, so the
            // listener receives the value shown in the row.
            mQuote.setOnClickListener((view) -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemQuoteClick(view, position, goods.getPrice());
                }
            });
        }
    }

    /**
     * onItemQuoteClick fires for the quote view, and onItemClick for the rest of the row.
     */
    public interface ItemClickListener {
        void onItemQuoteClick(View view, int position, String price);

        void onItemClick(View view, int position);
    }
}
