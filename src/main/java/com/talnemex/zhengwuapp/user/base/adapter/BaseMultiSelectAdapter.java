/*
 * Keeps the selected positions in a list beside the item data. Each add or remove redraws only the
 * affected row, while clearing redraws all rows. Stored positions are not shifted when items are
 * added or removed.
 */
package com.talnemex.zhengwuapp.user.base.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * A list in which any rows may be selected, kept by position in the order they were chosen.
 */
public abstract class BaseMultiSelectAdapter<T> extends BaseRecyclerAdapter<T> {
    public boolean isSelectedEnable = true;
    private final ArrayList<Integer> mSelectPositions = new ArrayList<>();

    public BaseMultiSelectAdapter(Context context) {
        super(context);
    }

    /**
     * Returns the live list, so a caller's edits change the selection without redrawing any row.
     */
    public ArrayList<Integer> getMultiSelectPositions() {
        return mSelectPositions;
    }

    public boolean isSelected(int position) {
        return mSelectPositions.contains(position);
    }

    public void addSelectPosition(int position) {
        if (!mSelectPositions.contains(position)) {
            mSelectPositions.add(position);
        }
        notifyItemChanged(position);
    }

    public void removeSelectPosition(int position) {
        // Integer.valueOf makes this remove the value, not the element at index position.
        mSelectPositions.remove(Integer.valueOf(position));
        notifyItemChanged(position);
    }

    public void clearAllSelect() {
        mSelectPositions.clear();
        notifyDataSetChanged();
    }
}
