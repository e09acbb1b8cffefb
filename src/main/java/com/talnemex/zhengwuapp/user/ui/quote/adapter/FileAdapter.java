/*
 * Lists TAttachment items as rows that show the attachment name with a delete view beside it.
 * onCreateViewHolder inflates file_d_layout into a MyViewHolder, and onBindViewHolder fills it
 * from getItemData. The whole row and the delete view send clicks to the same ItemClickListener
 * with the row position, so the listener tells them apart by the view it receives.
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
import com.talnemex.zhengwuapp.user.model.TAttachment;

public class FileAdapter extends BaseRecyclerAdapter<TAttachment> {

    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Optional; while it is null, taps on rows and delete views are ignored.
     */
    private ItemClickListener mItemClickListener;

    public FileAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Reset on each bind so a recycled row reports the position it now shows.
        holder.itemView.setOnClickListener((view) -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, position);
            }
        });
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).bindViewData(getItemData(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the inflater ignores the layout root's layout parameters.
        View view = View.inflate(mContext, R.layout.file_d_layout, null);
        return new MyViewHolder(view);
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

        /**
         * attachment must not be null, since its name is read straight away.
         */
        public void bindViewData(TAttachment attachment, final int position) {
            mFileName.setText(attachment.getAttachName());
            mDelete.setOnClickListener((view) -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(view, position);
                }
            });
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
