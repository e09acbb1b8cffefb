/*
 * getItemOffsets reserves room after every item except the last, and onDraw paints the divider
 * into that room. Both use isLast, so the space and the painting agree. In a vertical list the bar
 * sits below each row and spans the list's width inside its padding. In a horizontal list it sits
 * to the right of each column.
 */
package com.talnemex.zhengwuapp.user.common.diver;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider of the given thickness (pixels) and colour (a colour resource) between the
 * rows of a vertical list, or between the columns of a horizontal one.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final boolean mVertical;
    private final int mDividerHeight;
    private final Paint mPaint = new Paint();

    public DividerItemDecoration(Context context, int orientation, int dividerHeight, int colorRes) {
        // Any orientation other than VERTICAL is treated as horizontal.
        mVertical = orientation == LinearLayoutManager.VERTICAL;
        mDividerHeight = dividerHeight;
        mPaint.setColor(ContextCompat.getColor(context, colorRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent, state)) {
            outRect.setEmpty();
        } else if (mVertical) {
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mVertical) {
                // The bar starts below the child's bottom margin and follows its translationY, so
                // it moves with rows during item animations. For example, bottom 300, margin 8 and
                // translation 0 give a bar from 308 to 308 plus mDividerHeight.
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + mDividerHeight, mPaint);
            } else {
                int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, parent.getPaddingTop(), left + mDividerHeight,
                        parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }

    private boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        // The comparison uses the item count from State, so only the item at the final adapter
        // position is skipped. A view without an adapter position reports -1, so it counts as last
        // only when the list holds no items.
        return parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
    }
}
