/*
 * Lists TBrand names in brand_item rows. The row at mCurrentSelect, which BaseSingleSelectAdapter
 * keeps, is coloured theme_bg and the others color_3. A tap only reports the position to the
 * listener; this adapter never changes the selection itself, so the caller must update it for the
 * colour to move.
 */
package com.talnemex.zhengwuapp.user.ui.counsel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.base.adapter.BaseSingleSelectAdapter;
import com.talnemex.zhengwuapp.user.model.TBrand;

/**
 * Brands to filter goods by; the chosen one is shown in the theme colour.
 */
public class SingleTypeAdapter extends BaseSingleSelectAdapter<TBrand> {
    private ItemClickListener mItemClickListener;

    public SingleTypeAdapter(Context context) {
        super(context);
    }

    public void setItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(mLayoutInflater.inflate(R.layout.brand_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(getItemData(position).getName());
        // The colour is set on every bind, so a recycled row never keeps the selected colour of
        // the row it showed before.
        view.setTextColor(mContext.getResources().getColor(position == mCurrentSelect ? R.color.theme_bg : R.color.color_3));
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
