/*
 * Shows TStr2 options as RoundTextView chips in text_item2. A tap calls setCurrentSelect on the
 * base adapter. Each bind then draws the chip at mCurrentSelect with theme_bg text and outline,
 * and the other chips with color_6 text and an item_decoration outline.
 */
package com.talnemex.zhengwuapp.user.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.roundview.RoundTextView;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.base.adapter.BaseSingleSelectAdapter;
import com.talnemex.zhengwuapp.user.model.TStr2;

/**
 * Shows filter options as chips of which a tap selects one; options without a label only fill
 * the grid.
 */
public class SortSingleSelectAdapter extends BaseSingleSelectAdapter<TStr2> {

    public SortSingleSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(mLayoutInflater.inflate(R.layout.text_item2, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RoundTextView text = holder.itemView.findViewById(R.id.text_tv);
        text.setText(getItemData(position).getStr());
        // INVISIBLE keeps the chip's space, so an option whose label is empty or null still holds
        // its grid cell without showing anything.
        text.setVisibility(TextUtils.isEmpty(getItemData(position).getStr()) ? View.INVISIBLE : View.VISIBLE);
        int color = mContext.getResources().getColor(position == mCurrentSelect ? R.color.theme_bg : R.color.color_6);
        text.setTextColor(color);
        // The stroke and text colours are both set on every bind, so a recycled chip never keeps
        // an earlier selection.
        text.getDelegate().setStrokeColor(position == mCurrentSelect ? color : mContext.getResources().getColor(R.color.item_decoration)).update();
        text.setOnClickListener(v -> setCurrentSelect(position));
    }
}
