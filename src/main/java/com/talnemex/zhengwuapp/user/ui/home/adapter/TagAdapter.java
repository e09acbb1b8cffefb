/*
 * Supplies the flow layout with one tag_item2 view per TagInfo. Each view shows the tag text on a
 * white fill, with its outline and text in the colour chosen by the tag's type. Types 1 to 4 map
 * to TYPE_COLORS in order; any other type uses color_6.
 */
package com.talnemex.zhengwuapp.user.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.flyco.roundview.RoundTextView;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.views.flow.TagInfo;

import java.util.List;

/**
 * Tag source for the flow layout of a notice or quote row. A tag's kind (1 to 4) picks its
 * outline and text colour; other kinds are grey.
 */
public class TagAdapter extends BaseAdapter {
    /**
     * Indexed by type minus one: type 1 gives theme_bg, 2 gives no_ans, 3 gives color_6 and 4
     * gives color_3.
     */
    private static final int[] TYPE_COLORS = {R.color.theme_bg, R.color.no_ans, R.color.color_6,
            R.color.color_3};

    private List<TagInfo> mDataList;
    private Context mContext;

    public TagAdapter(Context context, List<TagInfo> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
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
        // A new view is inflated with no parent on every call; convertView is not reused.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tag_item2, null);
        RoundTextView roundTextView = (RoundTextView) view.findViewById(R.id.type);
        TagInfo tagInfo = mDataList.get(position);
        roundTextView.setText(tagInfo.getText());

        int type = tagInfo.getType();
        // With type 2 the range check passes and TYPE_COLORS[1], no_ans, is used. Type 0 or 5
        // fails the check and gets color_6, so the index never goes out of range.
        int color = mContext.getResources().getColor(type >= 1 && type <= TYPE_COLORS.length
                ? TYPE_COLORS[type - 1] : R.color.color_6);
        roundTextView.getDelegate()
                .setBackgroundColor(mContext.getResources().getColor(R.color.white))
                .setStrokeColor(color)
                .update();
        roundTextView.setTextColor(color);
        return view;
    }
}
