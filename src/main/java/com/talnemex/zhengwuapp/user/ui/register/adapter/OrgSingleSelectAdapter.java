/*
 * Shows TOrg items by org name with a check image, over the items and mCurrentSelect held by
 * BaseSingleSelectAdapter. Binding draws the selected image only on the row whose position equals
 * mCurrentSelect. A tap only reports its position to the listener, so the check mark moves when a
 * caller such as that listener calls setCurrentSelect, as RelateRegisterActivity does.
 */
package com.talnemex.zhengwuapp.user.ui.register.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.base.adapter.BaseSingleSelectAdapter;
import com.talnemex.zhengwuapp.user.model.TOrg;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Orgs to relate an account to, one of them checked; a row tap goes to onItemClick, which selects.
 */
public class OrgSingleSelectAdapter extends BaseSingleSelectAdapter<TOrg> {

    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Read at click time, so while it is null, taps are ignored.
     */
    private ItemClickListener mItemClickListener;

    public OrgSingleSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SingleSelectViewHolder(mLayoutInflater.inflate(R.layout.org_single_select_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SingleSelectViewHolder row = (SingleSelectViewHolder) holder;
        row.mName.setText(getItemData(position).getOrgName());
        // The image follows mCurrentSelect at bind time, so a row shows a new selection only once
        // it is bound again.
        row.mCheckBox.setImageResource(mCurrentSelect == position ? R.mipmap.sel1 : R.mipmap.sel2);
        // Set on every bind, because a recycled row view still carries its last listener; the
        // position reported is the one captured at bind time.
        holder.itemView.setOnClickListener((view) -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, position);
            }
        });
    }

    class SingleSelectViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.checked)
        ImageView mCheckBox;
        @BindView(R.id.name)
        TextView mName;

        SingleSelectViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
