package com.talnemex.zhengwuapp.user.ui.home.adapter;

import android.content.Context;

/**
 * The category options of the notice filter, shown like the status options.
 */
public class TypeSingleSelectAdapter extends SortSingleSelectAdapter {

    public TypeSingleSelectAdapter(Context context) {
        super(context);
    }
}
