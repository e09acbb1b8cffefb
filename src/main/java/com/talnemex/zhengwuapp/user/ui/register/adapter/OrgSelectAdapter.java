/*
 * Shows ROrg items by name, one org_select_item row each, over the items that BaseRecyclerAdapter
 * holds. Each bind sets the row's click listener, which reports the row position to the listener
 * given to setItemClickListener. With no listener, taps do nothing.
 */
package com.talnemex.zhengwuapp.user.ui.register.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.base.adapter.BaseRecyclerAdapter;
import com.talnemex.zhengwuapp.user.model.ROrg;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Lists the orgs a user may log in for; a row tap goes to onItemClick.
 */
public class OrgSelectAdapter extends BaseRecyclerAdapter<ROrg> {

    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Optional. It may be set before or after rows are bound, because the click lambda reads it at
     * click time.
     */
    private ItemClickListener mItemClickListener;

    public OrgSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.org_select_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The listener is replaced on each bind because row views are recycled; the position it
        // reports is the one captured at bind time.
        holder.itemView.setOnClickListener((view) -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, position);
            }
        });
        ((MyViewHolder) holder).mName.setText(getItemData(position).getName());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView mName;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Goes through the generated MyViewHolder_ViewBinding, which fills mName.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
