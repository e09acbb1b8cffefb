/*
 * Lists files described by maps as rows with a check mark and a name, where any number of rows can
 * be selected through BaseMultiSelectAdapter.isSelected. Rows come from file_select_layout and
 * take their name from the "fName" key. Two kinds of tap reach the ItemClickListener: the check
 * mark calls onItemSelect and the rest of the row calls onItemClick, both with the row position.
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
import com.talnemex.zhengwuapp.user.base.adapter.BaseMultiSelectAdapter;

import java.util.Map;

public class FileMultiSelectAdapter extends BaseMultiSelectAdapter<Map<String, Object>> {
    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    private ItemClickListener mItemClickListener;

    public FileMultiSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MultiSelectViewHolder(mLayoutInflater.inflate(R.layout.file_select_layout, parent, false), this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MultiSelectViewHolder) {
            ((MultiSelectViewHolder) holder).bindViewData(getItemData(position), position);
        }
        // Reattached on every bind so a recycled row reports its current position; a tap on the
        // check mark goes to the check mark's own listener instead.
        holder.itemView.setOnClickListener((view) -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, position);
            }
        });
    }

    class MultiSelectViewHolder extends RecyclerView.ViewHolder {
        FileMultiSelectAdapter mAdapter;
        @BindView(R.id.checked)
        ImageView mCheckBox;
        @BindView(R.id.file_name)
        TextView mFileName;

        MultiSelectViewHolder(View itemView, FileMultiSelectAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.mAdapter = adapter;
        }
        public void bindViewData(Map<String, Object> data, final int position) {
            // "fName" must hold a non-null value, or toString throws.
            mFileName.setText(data.get("fName").toString());
            // The holder asks its adapter, not the data map, whether this position is selected, so
            // the mark follows the adapter's selection state.
            if (mAdapter.isSelected(position)) {
                mCheckBox.setImageResource(R.mipmap.sel1);
            } else {
                mCheckBox.setImageResource(R.mipmap.sel2);
            }
            mCheckBox.setOnClickListener((view) -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemSelect(view, position);
                }
            });
        }
    }

    public interface ItemClickListener {
        void onItemSelect(View view, int position);
        void onItemClick(View view, int position);
    }
}
