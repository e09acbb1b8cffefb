/*
 * Binds TGoods rows into recommend_goods_item and reports taps to a single ItemClickListener. A
 * tap on the row goes to onItemClick, and a tap on the recommend button goes to
 * onItemRecommendClick, each with the bound position. The list data itself is held by
 * BaseRecyclerAdapter and read through getItemData.
 */
package com.talnemex.zhengwuapp.user.ui.counsel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.base.adapter.BaseRecyclerAdapter;
import com.talnemex.zhengwuapp.user.model.TGoods;

/**
 * Goods that may be recommended in an answer: name, market price, the recommended price once one
 * is set, and a button to recommend the goods.
 */
public class RecommendGoodsAdapter extends BaseRecyclerAdapter<TGoods> {
    private ItemClickListener mItemClickListener;

    public RecommendGoodsAdapter(Context context) {
        super(context);
    }

    public void setItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(mLayoutInflater.inflate(R.layout.recommend_goods_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TGoods item = getItemData(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.price)).setText("市场价：¥" + item.getPrice());
        TextView tuijian = view.findViewById(R.id.tuijian);
        // GONE rather than INVISIBLE, so goods without a recommendation give no space to this
        // line.
        tuijian.setVisibility(item.isRecommend() ? View.VISIBLE : View.GONE);
        // With tuijian 120 and isTogg true, the line reads 推荐价：¥120 followed by two spaces and 推广.
        // Without isTogg the suffix is dropped.
        tuijian.setText("推荐价：¥" + item.getTuijian() + (item.isTogg() ? "  推广" : ""));
        view.setOnClickListener(v -> {
            // Taps made before setItemClickListener, or while the listener is null, are ignored.
            if (mItemClickListener != null) {
                // The position is the one captured when the row was bound.
                mItemClickListener.onItemClick(v, position);
            }
        });
        view.findViewById(R.id.recommend).setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemRecommendClick(v, position);
            }
        });
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemRecommendClick(View view, int position);
    }
}
