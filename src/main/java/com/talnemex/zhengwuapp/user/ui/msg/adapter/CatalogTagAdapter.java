/*
 * Adapts a list of TagInfo into tag views for a flow layout: each getView call inflates a fresh
 * tag_item2 row, shows the tag text, and styles its border and text color from the tag's checked
 * flag. isSelect leaves exactly one entry with its select flag set, and isSelectedPosition tells
 * the flow layout that nothing starts selected.
 */
package com.talnemex.zhengwuapp.user.ui.msg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.flyco.roundview.RoundTextView;
import com.flyco.roundview.RoundViewDelegate;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.views.flow.OnInitSelectedPosition;
import com.talnemex.zhengwuapp.user.views.flow.TagInfo;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class CatalogTagAdapter extends BaseAdapter implements OnInitSelectedPosition {

    /**
     * Held by reference, not copied; getCount treats null as empty, but getItem, getView and
     * isSelect assume the list is set.
     */
    private List<TagInfo> mDataList;
    private Context mContext;

    public CatalogTagAdapter(Context context, List<TagInfo> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public TagInfo getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, so convertView is not reused and no styling
        // carries over between rows.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tag_item2, null);
        RoundTextView roundTextView = view.findViewById(R.id.type);
        TagInfo tagInfo = mDataList.get(position);
        roundTextView.setText(tagInfo.getText());
        // Storing the TagInfo as the view's tag lets code that holds the view read its model back.
        view.setTag(tagInfo);

        RoundViewDelegate delegate = roundTextView.getDelegate();
        // Both states keep a white fill; only the stroke and text colors change, theme_bg when
        // checked and item_decoration with color_3 otherwise.
        if (tagInfo.isChecked()) {
            delegate.setBackgroundColor(mContext.getResources().getColor(R.color.white)).update();
            delegate.setStrokeColor(mContext.getResources().getColor(R.color.theme_bg)).update();
            roundTextView.setTextColor(mContext.getResources().getColor(R.color.theme_bg));

        } else {
            delegate.setBackgroundColor(mContext.getResources().getColor(R.color.white)).update();
            delegate.setStrokeColor(mContext.getResources().getColor(R.color.item_decoration)).update();
            roundTextView.setTextColor(mContext.getResources().getColor(R.color.color_3));

        }
        return view;
    }

    /**
     * Clears the select flag on every entry, then sets it on pos, so at most one tag is selected;
     * a pos outside the list throws after the clearing has already happened, and the adapter is
     * not notified here.
     */
    public void isSelect(int pos) {
        Observable.from(mDataList).subscribe(new Action1<TagInfo>() {
            @Override
            public void call(TagInfo tagInfo) {
                tagInfo.setSelect(false);
            }
        });
        mDataList.get(pos).setSelect(true);
    }

    /**
     * No tag starts selected, so a tap reports just the tapped tag.
     */
    @Override
    public boolean isSelectedPosition(int position) {
        return false;
    }
}
