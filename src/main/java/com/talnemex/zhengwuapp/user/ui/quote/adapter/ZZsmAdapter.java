/*
 * Lists the qualification requirements of a quote, one row per item. Each row shows the
 * requirement text and a state label worked out from two fields of the item. A tap anywhere on a
 * row goes to an optional ItemClickListener with the row's position. With no listener set, taps
 * are ignored.
 */
package com.talnemex.zhengwuapp.user.ui.quote.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.base.adapter.BaseRecyclerAdapter;
import com.talnemex.zhengwuapp.user.model.TQuoteGoodsVo;

/**
 * The qualifications a package asks for, each with whether a file answers it yet. Tapping a row
 * picks its file.
 */
public class ZZsmAdapter extends BaseRecyclerAdapter<TQuoteGoodsVo.QuoteRequire> {

    /**
     * Optional, and read at tap time, so setting it after binding still takes effect.
     */
    private ItemClickListener mItemClickListener;

    public ZZsmAdapter(Context context) {
        super(context);
    }

    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.zzsm_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Reset on each bind, so a recycled row reports the position it was bound with most
        // recently.
        holder.itemView.setOnClickListener((view) -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, position);
            }
        });
        ((MyViewHolder) holder).bindViewData(getItemData(position));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.quote_request)
        TextView mQuoteRequest;
        @BindView(R.id.attach_state)
        TextView mAttachState;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindViewData(TQuoteGoodsVo.QuoteRequire require) {
            mQuoteRequest.setText(require.getQuoteRequest());
            // The label has three states. If no file is required it reads 无需文件 (no file needed).
            // If a file is required and the attach path is null or empty it reads 上传 (upload).
            // Otherwise it reads 已上传 (uploaded). For example, a required item with path "" shows
            // 上传.
            if (!require.isReqUploadAttach()) {
                mAttachState.setText("无需文件");
            } else if (TextUtils.isEmpty(require.getAttachPath())) {
                mAttachState.setText("上传");
            } else {
                mAttachState.setText("已上传");
            }
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
