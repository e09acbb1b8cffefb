/*
 * Lists files described by maps as selectable rows, each with a check mark, a name and a
 * thumbnail. Each row reads its name from the "fName" key and its location from "fPathURL", asks
 * the BaseMultiSelectAdapter base whether its position is selected, and loads a Glide thumbnail
 * for image paths. Taps on the check mark go to ItemClickListener.onItemSelect; nothing here
 * changes the selection, so the listener has to update it and rebind the rows.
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

import com.bumptech.glide.Glide;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.base.adapter.BaseMultiSelectAdapter;
import com.talnemex.zhengwuapp.user.common.UrlConstant;
import com.talnemex.zhengwuapp.user.common.util.MLog;

import java.util.Map;

public class FileAptMultiSelectAdapter extends BaseMultiSelectAdapter<Map<String, Object>> {
    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
    private ItemClickListener mItemClickListener;

    public FileAptMultiSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder keeps this adapter so it can ask isSelected for its row.
        return new MultiSelectViewHolder(mLayoutInflater.inflate(R.layout.apt_select_layout, parent, false), this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MultiSelectViewHolder) {
            ((MultiSelectViewHolder) holder).bindViewData(getItemData(position), position);
        }
    }

    class MultiSelectViewHolder extends RecyclerView.ViewHolder {
        FileAptMultiSelectAdapter mAdapter;
        @BindView(R.id.checked)
        ImageView mCheckBox;
        @BindView(R.id.file_name)
        TextView mFileName;
        @BindView(R.id.file_img)
        ImageView mFileImg;

        MultiSelectViewHolder(View itemView, FileAptMultiSelectAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.mAdapter = adapter;
        }
        public void bindViewData(Map<String, Object> data, final int position) {
            // "fName" must be present and non-null; otherwise toString throws a
            // NullPointerException.
            mFileName.setText(data.get("fName").toString());
            if (mAdapter.isSelected(position)) {
                mCheckBox.setImageResource(R.mipmap.sel1);
            } else {
                mCheckBox.setImageResource(R.mipmap.sel2);
            }
            // Rebound on each bind so the callback carries the position the row currently shows.
            mCheckBox.setOnClickListener((view) -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemSelect(view, position);
                }
            });
            // A recycled row drops the last item's thumbnail, and its load, for the file icon.
            Glide.clear(mFileImg);
            mFileImg.setImageResource(R.mipmap.word_df);
            // A missing or null "fPathURL" leaves the file icon in place.
            if (data.get("fPathURL") != null ){
                String path = data.get("fPathURL").toString();
                MLog.e("ddd 资质文件 == " + path);
                // The suffix match is case-sensitive, so "a.PNG" gets no thumbnail. Non-image
                // files keep the file icon.
                if(path.endsWith(".jpg") || path.endsWith(".png")  || path.endsWith(".bmp")
                        || path.endsWith(".gif") || path.endsWith(".jpeg")){
                    // A prefix of "http" also matches "https"; other paths are taken as relative,
                    // so "/f/a.jpg" loads from SERVER_BASE_URL followed by "/f/a.jpg".
                    if(path.startsWith("http")){
                        // photo_df shows while the image loads and stays if the load fails;
                        // dontAnimate makes the image appear without a fade.
                        Glide.with(mContext).load(path).placeholder(R.mipmap.photo_df).error(R.mipmap.photo_df).dontAnimate().into(mFileImg);
                    }else{
                        Glide.with(mContext).load(UrlConstant.SERVER_BASE_URL+path).placeholder(R.mipmap.photo_df)
                                .error(R.mipmap.photo_df).dontAnimate().into(mFileImg);
                    }
                }
            }
        }
    }

    public interface ItemClickListener {
        void onItemSelect(View view, int position);
        void onItemClick(View view, int position);
    }
}
