/*
 * Backs an ExpandableListView of areas. setData supplies a map from group name to that group's
 * areas, plus the list of group names, whose order sets the group order. Groups and children are
 * drawn as single TextViews from the platform's simple list layouts, showing the group name or the
 * area's name.
 */
package com.talnemex.zhengwuapp.user.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.talnemex.zhengwuapp.user.model.TArea;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups of areas for the area chooser; a group whose list is null has no children.
 */
public class AreaAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private Map<String, List<TArea>> mData = new HashMap<>();
    private List<String> mGroups = new ArrayList<>();

    public AreaAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the caller's map and list themselves, without copying, and redraws. Later changes the
     * caller makes to them show only after another notify.
     */
    public void setData(Map<String, List<TArea>> data, List<String> groups) {
        mData = data;
        mGroups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group name that is missing from the map also gives null here, so it shows as a group
        // with no children.
        List<TArea> children = mData.get(mGroups.get(groupPosition));
        return children == null ? 0 : children.size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    /**
     * The list asks only for child positions below getChildrenCount. That count is 0 for a group
     * with a null list, so this lookup is never reached for such a group.
     */
    @Override
    public TArea getChild(int groupPosition, int childPosition) {
        return mData.get(mGroups.get(groupPosition)).get(childPosition);
    }

    /**
     * Ids are plain positions and hasStableIds returns false, so the list does not use ids to
     * track rows across setData.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_expandable_list_item_1, convertView, parent, getGroup(groupPosition));
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_list_item_1, convertView, parent, getChild(groupPosition, childPosition).getName());
    }

    /**
     * Reuses convertView when one is given, otherwise inflates the layout with no parent. Both
     * platform layouts have a TextView as their root, which the cast relies on.
     */
    private View row(int layout, View convertView, ViewGroup parent, String text) {
        TextView textView = (TextView) (convertView != null ? convertView : View.inflate(mContext, layout, null));
        textView.setText(text);
        return textView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
