/*
 * Lists files described by maps as rows where one file at a time can be marked, each row with a
 * name and a thumbnail. A row is marked when its position equals the adapter's mCurrentSelect. It
 * reads its name from "fName" and its location from "fPathURL", and gets a Glide thumbnail when
 * the path ends in an image suffix. Tapping the check mark only reports onItemClick with the
 * position; nothing here changes mCurrentSelect, so the mark moves only when the selection is
 * changed elsewhere and the rows are rebound.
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
import com.talnemex.zhengwuapp.user.base.adapter.BaseSingleSelectAdapter;
import com.talnemex.zhengwuapp.user.common.UrlConstant;
import com.talnemex.zhengwuapp.user.common.util.MLog;

import java.util.Map;

public class FileAptSingleSelectAdapter extends BaseSingleSelectAdapter<Map<String, Object>> {

    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
    /**
     * Optional; with no listener set, taps on the check mark do nothing.
     */
    private ItemClickListener mItemClickListener;

    public FileAptSingleSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching it, so the row takes the RecyclerView's layout
        // parameters while the RecyclerView adds the row itself.
        return new SingleSelectViewHolder(mLayoutInflater.inflate(R.layout.apt_select_layout, parent, false), this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SingleSelectViewHolder) {
            ((SingleSelectViewHolder) holder).bindViewData(getItemData(position), position);
        }
    }

    class SingleSelectViewHolder extends RecyclerView.ViewHolder {
        FileAptSingleSelectAdapter mAdapter;
        @BindView(R.id.checked)
        ImageView mCheckBox;
        @BindView(R.id.file_name)
        TextView mFileName;
        @BindView(R.id.file_img)
        ImageView mFileImg;

        SingleSelectViewHolder(View itemView, FileAptSingleSelectAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.mAdapter = adapter;
        }
        public void bindViewData(Map<String, Object> data, final int position) {
            // Throws a NullPointerException if "fName" is missing or null.
            mFileName.setText(data.get("fName").toString());
            // Example: with mCurrentSelect at 2, only the row at position 2 shows sel1 and every
            // other row shows sel2.
            if (mCurrentSelect == position) {
                mCheckBox.setImageResource(R.mipmap.sel1);
            } else {
                mCheckBox.setImageResource(R.mipmap.sel2);
            }
            mCheckBox.setOnClickListener((view) -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(view, position);
                }
            });
            // A recycled row drops the last item's thumbnail, and its load, for the file icon.
            Glide.clear(mFileImg);
            mFileImg.setImageResource(R.mipmap.word_df);
            // Without a "fPathURL", the file icon set above stays.
            if (data.get("fPathURL") != null  ){
                String path = data.get("fPathURL").toString();
                MLog.e("ddd  资质文件 == " + path);
                // The suffix match is case-sensitive, so "a.PNG" gets no thumbnail. Non-image
                // files keep the file icon.
                if(path.endsWith(".jpg") || path.endsWith(".png")  || path.endsWith(".bmp")
                        || path.endsWith(".gif") || path.endsWith(".jpeg")){
                    // Paths starting with "http", which includes "https", load as they are; any
                    // other path is appended to SERVER_BASE_URL.
                    if(path.startsWith("http")){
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
        void onItemClick(View view, int position);
    }
}
