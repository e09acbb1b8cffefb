/*
 * Lists files described by maps as rows with a name and a check mark, at most one of which is
 * marked: the row whose position equals the adapter's mCurrentSelect. Only the check mark reports
 * taps, through ItemClickListener.onItemClick with the row position. Nothing here changes
 * mCurrentSelect, so the mark moves only after it is updated elsewhere and the rows are rebound.
 */
package com.talnemex.zhengwuapp.user.ui.quote.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.base.adapter.BaseSingleSelectAdapter;

import java.util.Map;

public class FileSingleSelectAdapter extends BaseSingleSelectAdapter<Map<String, Object>> {

    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    private ItemClickListener mItemClickListener;

    public FileSingleSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows come from file_select_layout, inflated against parent without attaching it.
        return new SingleSelectViewHolder(mLayoutInflater.inflate(R.layout.file_select_layout, parent, false), this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SingleSelectViewHolder) {
            ((SingleSelectViewHolder) holder).bindViewData(getItemData(position), position);
        }
    }

    class SingleSelectViewHolder extends RecyclerView.ViewHolder {
        FileSingleSelectAdapter mAdapter;
        @BindView(R.id.checked)
        ImageView mCheckBox;
        @BindView(R.id.file_name)
        TextView mFileName;

        SingleSelectViewHolder(View itemView, FileSingleSelectAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.mAdapter = adapter;
        }
        public void bindViewData(Map<String, Object> data, final int position) {
            // "fName" must be present and non-null, or toString throws.
            mFileName.setText(data.get("fName").toString());
            // For example, with mCurrentSelect at 0 only the first row shows sel1; a value that
            // matches no position leaves every row with sel2.
            if (mCurrentSelect == position) {
                mCheckBox.setImageResource(R.mipmap.sel1);
            } else {
                mCheckBox.setImageResource(R.mipmap.sel2);
            }
            // Reset on each bind so a recycled row reports the position it now shows.
            mCheckBox.setOnClickListener((view) -> {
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
