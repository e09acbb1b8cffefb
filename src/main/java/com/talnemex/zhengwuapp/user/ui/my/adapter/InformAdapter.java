/*
 * Turns each Inform item from the base adapter into a row built from the inform_item layout, with
 * the views cached in a holder. Binding a row fills its title and time, and also sets the row's
 * tap to launch WebUrlActivity with the item's title and url.
 */
package com.talnemex.zhengwuapp.user.ui.my.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.base.adapter.BaseRecyclerAdapter;
import com.talnemex.zhengwuapp.user.model.Inform;
import com.talnemex.zhengwuapp.user.ui.WebUrlActivity;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;

/** Rows of policy notices (title and date); a tap opens the notice's page. */
public class InformAdapter extends BaseRecyclerAdapter<Inform> {

    public InformAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself, while passing parent
        // still gives the row its layout params.
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.inform_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Inform inform = getItemData(position);
        MyViewHolder viewHolder = (MyViewHolder) holder;
        viewHolder.mTitle.setText(inform.getTitle());
        // The time is shown through LecoUtil.formatTimestamp of getIat(), not as the raw value.
        viewHolder.mTime.setText(LecoUtil.formatTimestamp(inform.getIat()));
        // The listener is set again on every bind, so a recycled row opens the item it shows now,
        // not the one it showed before.
        viewHolder.itemView.setOnClickListener(v -> {
            // mContext is not an activity, so the page starts in a task of its own
            Intent intent = new Intent(mContext, WebUrlActivity.class);
            intent.putExtra("title", inform.getTitle());
            intent.putExtra("url", inform.getUrl());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        });
    }

    /**
     * Keeps the two text views found once per row, so binding does not search the row again.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        TextView mTime;

        MyViewHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.inform_title);
            mTime = itemView.findViewById(R.id.inform_time);
        }
    }
}
