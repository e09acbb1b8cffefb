/*
 * Binds purchase consultation messages to swipeable list rows: generateView inflates each row and
 * fillValues fills it with an unread marker, a catalog label, and either a new question alone or a
 * question with its answer. Rows are added to swipeLayouts while swiped open, so a delete can
 * close them all before the entry is removed from the caller's list and the adapter refreshes. Row
 * taps and delete taps are passed by position to an optional ItemClickListener.
 */
package com.talnemex.zhengwuapp.user.ui.msg.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.flyco.roundview.RoundTextView;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.model.TMsgPurchase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class Purchase_counsel_msgAdapter extends BaseSwipeAdapter {
    /**
     * Holds the rows currently swiped open: onOpen adds a row, onClose removes it, and
     * closeOpenItems empties the list.
     */
    private List<SwipeLayout> swipeLayouts = new ArrayList<>();
    /**
     * The constructor replaces this with its argument, so deletes remove items from the list the
     * caller passed in.
     */
    private List<TMsgPurchase> mList = new ArrayList<>();
    private Context mContext;
    private ItemClickListener itemClickListener;

    public Purchase_counsel_msgAdapter(Context context, List<TMsgPurchase> mList) {
        mContext = context;
        this.mList = mList;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mList != null) {
            return mList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same id for the SwipeLayout that the base adapter looks up inside it.
        return R.id.swipe_layout;
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        return View.inflate(mContext, R.layout.purchase_counsel_msg_item, null);
    }

    @Override
    public void fillValues(final int position, View convertView) {
        // Views are looked up again on each fill; the holder only groups them for this call and is
        // not stored on the view.
        final ViewHolder holder = new ViewHolder();
        holder.mSwipeLayout = convertView.findViewById(R.id.swipe_layout);
        holder.item = convertView.findViewById(R.id.item);
        holder.isRead = convertView.findViewById(R.id.is_read);
        holder.title = convertView.findViewById(R.id.title_tv);
        holder.catalog = convertView.findViewById(R.id.catalog);
        holder.delete = convertView.findViewById(R.id.delete);
        holder.question_tv = convertView.findViewById(R.id.question_tv);
        holder.answer_item = convertView.findViewById(R.id.answer_item);
        holder.answer_unit = convertView.findViewById(R.id.answer_unit);
        holder.answerTime = convertView.findViewById(R.id.answerTime);
        holder.answer = convertView.findViewById(R.id.answer);
        if (mList.get(position).isRead()) {
            holder.isRead.setVisibility(View.GONE);
        } else {
            holder.isRead.setVisibility(View.VISIBLE);

        }
        // Appending an empty string makes a null title show as the text null instead of throwing.
        holder.title.setText(mList.get(position).getTitle() +"");
        // Maps the catalog code to a display label, and any unknown code falls to the last branch;
        // a null catalog throws here.
        if (mList.get(position).getCatalog().equals("notebook")) {
            holder.catalog.setText("笔记本");
        } else if (mList.get(position).getCatalog().equals("pc")) {
            holder.catalog.setText("台式机");
        } else if (mList.get(position).getCatalog().equals("printer")) {
            holder.catalog.setText("打印机");
        } else if (mList.get(position).getCatalog().equals("scanner")) {
            holder.catalog.setText("扫描仪");
        } else if (mList.get(position).getCatalog().equals("projector")) {
            holder.catalog.setText("投影仪");
        } else if (mList.get(position).getCatalog().equals("mfp")) {
            holder.catalog.setText("多功能一体机");
        } else if (mList.get(position).getCatalog().equals("fax")) {
            holder.catalog.setText("传真机");
        } else if (mList.get(position).getCatalog().equals("shredder")) {
            holder.catalog.setText("碎纸机");
        } else if (mList.get(position).getCatalog().equals("ac")) {
            holder.catalog.setText("空调");
        } else {
            holder.catalog.setText("其他");
        }
        // A subtype containing NewQuestion shows the content as the question and hides the answer
        // block; any other subtype shows questionTitle as the question and the content as the
        // answer. A null subtype throws.
        if (mList.get(position).getInfo_subtype().contains("NewQuestion")) {
            holder.question_tv.setText(Html.fromHtml("<font color=\"#FD4F3E\">提问：</font>" + mList.get(position).getContent()));
            holder.answer_item.setVisibility(View.GONE);
        } else {
            holder.answer_item.setVisibility(View.VISIBLE);
            holder.question_tv.setText(Html.fromHtml("<font color=\"#FD4F3E\">提问：</font>" + mList.get(position).getQuestionTitle()));
            // An empty or null unit name is replaced by a fixed fallback label.
            if (TextUtils.isEmpty(mList.get(position).getUnitName())) {
                holder.answer_unit.setText("匿名");
            } else {
                holder.answer_unit.setText(mList.get(position).getUnitName());
            }

            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            // iat must be a decimal epoch-millisecond string and is formatted in the device time
            // zone, so in UTC an iat of 0 shows as 01-01 00:00; a non-numeric value throws
            // NumberFormatException.
            holder.answerTime.setText(sdf.format(Long.parseLong(mList.get(position).getIat())) + "    回答");
            holder.answer.setText(mList.get(position).getContent());
        }

        holder.mSwipeLayout.setClickToClose(true);
        holder.mSwipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                swipeLayouts.add(layout);
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onClose(SwipeLayout layout) {
                swipeLayouts.remove(layout);
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            }
        });

        // position is fixed when the row is bound; the notifyDataSetChanged after a delete rebinds
        // the rows, so their captured positions match the list again.
        holder.item.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position);
            }
        });

        // The listener runs first, while the item is still at position; open rows are then closed
        // so none stays swiped after the list shifts, and only then is the item removed. With four
        // rows and a delete on row 1, the listener gets 1 and the former row 2 becomes row 1.
        holder.delete.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemDelete(v, position);
            }
            closeOpenItems();
            mList.remove(position);
            notifyDataSetChanged();

        });
    }

    /**
     * Closes every open row and then empties the tracking list.
     */
    private void closeOpenItems() {
        ListIterator<SwipeLayout> iterator = swipeLayouts.listIterator();
        while (iterator.hasNext()) {
            iterator.next().close();
        }
        swipeLayouts.clear();
    }

    class ViewHolder {
        SwipeLayout mSwipeLayout;
        View item;
        ImageView isRead;
        TextView title;
        RoundTextView catalog;
        TextView delete;
        TextView question_tv;
        View answer_item;
        TextView answer_unit;
        TextView answerTime;
        TextView answer;

    }

    /**
     * Callback for row taps and delete taps; onItemDelete is called before the adapter removes the
     * row.
     */
    public interface ItemClickListener {

        void onItemClick(View view, int position);

        void onItemDelete(View view, int position);

    }
}
