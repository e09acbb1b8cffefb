/*
 * Shows goods messages in a RecyclerView. Each row binds a TMsgGoods from the base adapter's data
 * and passes taps, with the row's position, to the listener set by setItemClickListener.
 */
package com.talnemex.zhengwuapp.user.ui.msg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.base.adapter.BaseRecyclerAdapter;
import com.talnemex.zhengwuapp.user.model.TMsgGoods;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;

/**
 * Rows of the goods messages: the message's title and time, and the goods' picture, name and price.
 */
public class GoodsCostAdapter extends BaseRecyclerAdapter<TMsgGoods> {
    /**
     * May stay null; taps are then ignored.
     */
    private ItemClickListener mItemClickListener;

    public GoodsCostAdapter(Context context) {
        super(context);
    }

    public void setItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty subclass; the row's views are found again on
        // every bind.
        return new RecyclerView.ViewHolder(mLayoutInflater.inflate(R.layout.goods_cost_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TMsgGoods item = getItemData(position);
        View view = holder.itemView;
        // The unread dot is hidden once the message is read.
        view.findViewById(R.id.is_read).setVisibility(item.isRead() ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.title_tv)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.time)).setText(LecoUtil.formatTimestamp(item.getTimestamp()));
        ((TextView) view.findViewById(R.id.name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.price)).setText("¥" + item.getPrice());
        // Glide shows photo_df while the picture loads.
        Glide.with(mContext).load(item.getImg()).placeholder(R.mipmap.photo_df).into((ImageView) view.findViewById(R.id.img));
        // The listener field is read at tap time, so a listener set after binding still gets taps;
        // the position passed is the one from this bind.
        view.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, position);
            }
        });
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
