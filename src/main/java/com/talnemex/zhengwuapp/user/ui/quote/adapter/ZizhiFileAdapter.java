/*
 * Lists the files attached to a quote's qualifications by name. Each row and its delete view share
 * one click handler, which passes the row's position to an optional ItemClickListener. The
 * listener tells the two taps apart only by the view it receives.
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
 * The qualification files of a quote, by name. Row taps and delete taps both go to onItemClick.
 */
public class ZizhiFileAdapter extends BaseRecyclerAdapter<TQuoteGoodsVo.QuoteRequireAttach> {

    private ItemClickListener mItemClickListener;

    public ZizhiFileAdapter(Context context) {
        super(context);
    }

    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.file_d_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A single handler serves both views, so onItemClick gets the same position for a row tap
        // and a delete tap; compare the view against mDelete to tell them apart.
        View.OnClickListener click = (view) -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, position);
            }
        };
        holder.itemView.setOnClickListener(click);
        ((MyViewHolder) holder).mDelete.setOnClickListener(click);
        ((MyViewHolder) holder).mFileName.setText(getItemData(position).getAttachName());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.file_name)
        TextView mFileName;
        @BindView(R.id.delete)
        TextView mDelete;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
