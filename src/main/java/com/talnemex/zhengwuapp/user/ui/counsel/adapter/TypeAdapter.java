/*
 * Shows a list of strings in type_item rows. Each new row gets a MyViewHolder whose mName is bound
 * when the holder is built, and onBindViewHolder writes the string at that position into it.
 */
package com.talnemex.zhengwuapp.user.ui.counsel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.base.adapter.BaseRecyclerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * A plain list of texts, one per row.
 */
public class TypeAdapter extends BaseRecyclerAdapter<String> {

    public TypeAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.type_item, parent, false));
    }

    /**
     * The cast always holds, because onCreateViewHolder only ever returns a MyViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).mName.setText(getItemData(position));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView mName;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Binding once per holder lets every later bind reuse mName without looking the view
            // up again.
            ButterKnife.bind(this, itemView);
        }
    }
}
