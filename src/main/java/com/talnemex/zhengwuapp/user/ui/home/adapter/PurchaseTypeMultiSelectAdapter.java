/*
 * Shows purchase-way choices as outlined chips whose selection can be toggled. Selection is held
 * in BaseMultiSelectAdapter as a set of positions. A tap on the chip text flips that position when
 * selection is enabled and rebinds the row. bindViewData then paints the chip in theme_bg when its
 * position is selected, and in the color_6 and item_decoration colours otherwise. A separate row
 * click, if a listener is set, also reports the position.
 */
package com.talnemex.zhengwuapp.user.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.flyco.roundview.RoundViewDelegate;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.base.adapter.BaseMultiSelectAdapter;
import com.talnemex.zhengwuapp.user.model.TPurchaseWay;

public class PurchaseTypeMultiSelectAdapter extends BaseMultiSelectAdapter<TPurchaseWay> {

    private ItemClickListener mItemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public PurchaseTypeMultiSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The holder gets this adapter so its click handler can reach the selection state.
        return new MultiSelectViewHolder(mLayoutInflater.inflate(R.layout.text_item2, parent, false), this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MultiSelectViewHolder) {
            ((MultiSelectViewHolder) holder).bindViewData(getItemData(position), position);
        }

        // Replaced on every bind so it reports the latest bound position; nothing happens while no
        // listener is set.
        holder.itemView.setOnClickListener(view -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, position);
            }
        });
    }

    class MultiSelectViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.text_tv)     RoundTextView            mText;

        PurchaseTypeMultiSelectAdapter   mAdapter;

        MultiSelectViewHolder(View itemView, PurchaseTypeMultiSelectAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mAdapter = adapter;
        }

        public void bindViewData(TPurchaseWay purchaseWay, final int position) {
            mText.setText(purchaseWay.getWay());
            RoundViewDelegate delegate = mText.getDelegate();
            // Text colour and outline colour both follow membership. For example, position 2 in
            // the selected set gives theme_bg for both.
            if (mAdapter.getMultiSelectPositions().contains(position)) {
                mText.setTextColor(mContext.getResources().getColor(R.color.theme_bg));
                delegate.setStrokeColor(mContext.getResources().getColor(R.color.theme_bg)).update();
            } else {
                mText.setTextColor(mContext.getResources().getColor(R.color.color_6));
                delegate.setStrokeColor(mContext.getResources().getColor(R.color.item_decoration)).update();
            }

        }

        @OnClick(R.id.text_tv)
        void onSelected() {
            // With selection disabled, taps change nothing. Otherwise the position is added if
            // absent or removed if present. notifyItemChanged then rebinds the row, so
            // bindViewData repaints it from the updated set.
            if (mAdapter.isSelectedEnable) {
                if (mAdapter.isSelected(getPosition())) {
                    mAdapter.removeSelectPosition(getPosition());
                } else {
                    mAdapter.addSelectPosition(getPosition());
                }
                mAdapter.notifyItemChanged(getPosition());
            }
        }
    }
}
