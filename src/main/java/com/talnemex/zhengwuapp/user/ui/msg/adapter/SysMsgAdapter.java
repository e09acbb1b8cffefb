/*
 * Renders TMessage rows for the message lists, one sys_msg_item layout per row, and reports taps
 * with their position to an optional ItemClickListener.
 */
package com.talnemex.zhengwuapp.user.ui.msg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.base.adapter.BaseRecyclerAdapter;
import com.talnemex.zhengwuapp.user.model.TMessage;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;

/**
 * Rows of a message list: title, time, content, and a dot while the message is unread.
 */
public class SysMsgAdapter extends BaseRecyclerAdapter<TMessage> {
    private ItemClickListener mItemClickListener;

    public SysMsgAdapter(Context context) {
        super(context);
    }

    public void setItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows use an anonymous holder with no cached views; onBindViewHolder looks up each view
        // itself.
        return new RecyclerView.ViewHolder(mLayoutInflater.inflate(R.layout.sys_msg_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TMessage item = getItemData(position);
        View view = holder.itemView;
        // The dot shows only while read is false.
        view.findViewById(R.id.is_read).setVisibility(item.isRead() ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.title_tv)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.time)).setText(LecoUtil.formatTimestamp(item.getTimestamp()));
        ((TextView) view.findViewById(R.id.content_tv)).setText(item.getContent());
        // A new listener is set on every bind, replacing the one from the row's last use, so a
        // recycled view reports its current position.
        view.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, position);
            }
        });
    }

    /**
     * Implemented by the screen holding the list, to act on a tapped row.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
