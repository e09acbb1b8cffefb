package com.talnemex.zhengwuapp.user.base.adapter;

import android.content.Context;

/**
 * A list in which at most one row is selected; -1 is none.
 */
public abstract class BaseSingleSelectAdapter<T> extends BaseRecyclerAdapter<T> {
    protected int mCurrentSelect = -1;

    public BaseSingleSelectAdapter(Context context) {
        super(context);
    }

    public int getCurrentSelect() {
        return mCurrentSelect;
    }

    public void setCurrentSelect(int position) {
        mCurrentSelect = position;
        notifyDataSetChanged();
    }
}
