/*
 * Backs a RecyclerView with a list of strings, one msg_item row each. onCreateViewHolder inflates
 * the row, and the holder binds mItem through ButterKnife. onBindViewHolder attaches a click
 * listener to the whole row, then hands the string from getItemData and the position to
 * bindViewData. The only callback is onItemClick, delivered to whichever listener
 * setItemClickListener last stored.
 */
package com.talnemex.zhengwuapp.user.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.base.adapter.BaseRecyclerAdapter;

public class MsgAdapter extends BaseRecyclerAdapter<String> {

    public MsgAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The listener is looked up at click time, so setting it after rows are bound still works.
        // While it is null, clicks are ignored.
        holder.itemView.setOnClickListener((view) -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, position);
            }
        });

        // This passes for every holder created here, since onCreateViewHolder only returns
        // MyViewHolder.
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).bindViewData(getItemData(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(mContext, R.layout.msg_item, null);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item)
        View mItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindViewData(String data, int position) {
        }
    }

    /* 点击点击事件 */
    private ItemClickListener mItemClickListener;

    // 设置onClickListeners
    public void setItemClickListener(ItemClickListener listener) {
        // Replaces any earlier listener for all rows at once.
        this.mItemClickListener = listener;
    }

    // 自定义点击事件
    public interface ItemClickListener {
        /* 点击单项 */
        void onItemClick(View v, int position);
    }
}
