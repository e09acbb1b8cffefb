/*
 * Backs a list of swipe-to-reveal rows for local files, each row built from a map holding the keys
 * fPath, fName, fFileSize and fFilelastmodify. generateView inflates a row and fillValues binds
 * it: type 0 shows a fixed document icon, and any other type loads the file at fPath as a
 * thumbnail with Glide. Open rows are tracked in swipeLayouts so that a delete can close them all.
 * A delete first tells the listener, then removes the file from storage, and drops the row only if
 * that removal reports success.
 */
package com.talnemex.zhengwuapp.user.ui.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.utils.FileUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class MyFileAdapter extends BaseSwipeAdapter {

    /**
     * The constructor replaces this with the caller's list itself, so a row removed after a delete
     * is also gone from the caller's list; getCount and getItem handle a null list.
     */
    private List<Map<String, Object>> mList = new ArrayList<>();
    private Context mContext;
    /**
     * 0 selects the document icon; any other value loads an image preview from fPath.
     */
    private int mType;

    public MyFileAdapter(Context context, List<Map<String, Object>> list, int type) {
        this.mContext = context;
        this.mList = list;
        this.mType = type;
    }

    /**
     * Rows currently swiped open: added in onOpen and removed in onClose.
     */
    private List<SwipeLayout> swipeLayouts = new ArrayList<>();

    private ItemClickListener itemClickListener;

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_layout;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        return View.inflate(mContext, R.layout.file_item, null);
    }

    @Override
    public void fillValues(final int position, View convertView) {
        // A fresh holder is built on every bind and is not kept on the view, so every view lookup
        // runs again each time.
        final ViewHolder viewHolder = new ViewHolder();
        viewHolder.mSwipeLayout = convertView.findViewById(R.id.swipe_layout);
        viewHolder.delete = convertView.findViewById(R.id.delete);

        viewHolder.mFileImg = convertView.findViewById(R.id.file_img);
        viewHolder.mFileName = convertView.findViewById(R.id.file_name);
        viewHolder.mFileSize = convertView.findViewById(R.id.file_size);
        viewHolder.mFileTime = convertView.findViewById(R.id.file_time);


        if (mType == 0){
            viewHolder.mFileImg.setImageResource(R.mipmap.word_df);
        }else {

            // The photo placeholder shows until the image loads and stays if loading fails;
            // dontAnimate skips the load animation.
            Glide.with(mContext).load(mList.get(position).get("fPath").toString())
                    .placeholder(R.mipmap.photo_df)
                    .error(R.mipmap.photo_df)
                    .dontAnimate()
                    .into(viewHolder.mFileImg);
        }
        // Each of these keys must map to a non-null value, or toString throws
        // NullPointerException.
        viewHolder.mFileName.setText(mList.get(position).get("fName").toString());
        viewHolder.mFileSize.setText(mList.get(position).get("fFileSize").toString());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // SimpleDateFormat.format accepts a Date or a Number of epoch milliseconds here; any other
        // value type throws IllegalArgumentException.
        viewHolder.mFileTime.setText(""+sdf.format( mList.get(position).get("fFilelastmodify")));


        // A tap on an open row closes it.
        viewHolder.mSwipeLayout.setClickToClose(true);
        viewHolder.mSwipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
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

        // The listener is told before the file is removed, so it cannot know whether the removal
        // succeeded. notifyDataSetChanged runs either way and rebinds the rows, which gives each
        // delete handler its new position.
        viewHolder.delete.setOnClickListener(v -> {

            if (itemClickListener != null) {
                itemClickListener.onItemDelete(v, position);
            }
            closeOpenItems();
            // If FileUtil reports failure, the map stays in the list and the row is drawn again.
            if (FileUtil.deleteFile(mList.get(position).get("fPath").toString())){
                mList.remove(position);
            }
            notifyDataSetChanged();

        });

    }

    /**
     * Closes every tracked open row and then empties the tracker, so no stale layouts are left for
     * the next delete.
     */
    private void closeOpenItems() {
        ListIterator<SwipeLayout> iterator = swipeLayouts.listIterator();
        while (iterator.hasNext()) {
            iterator.next().close();
        }
        swipeLayouts.clear();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class ViewHolder {
        SwipeLayout mSwipeLayout;
        TextView delete;
        ImageView mFileImg;
        TextView mFileName;
        TextView mFileSize;
        TextView mFileTime;

    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        /**
         * Called with the row's position before its file is deleted.
         */
        void onItemDelete(View view, int position);

    }

    @Override
    public int getCount() {
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        if (mList != null) {
            return mList.get(i);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when a row is removed.
        return i;
    }


}
