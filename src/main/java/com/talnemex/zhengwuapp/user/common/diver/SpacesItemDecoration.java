package com.talnemex.zhengwuapp.user.common.diver;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Keeps the given space (pixels) between the items of a list or grid, half of it at the edges.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int mHalfSpace;

    public SpacesItemDecoration(int space) {
        mHalfSpace = space / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mHalfSpace, mHalfSpace, mHalfSpace, mHalfSpace);
    }
}
