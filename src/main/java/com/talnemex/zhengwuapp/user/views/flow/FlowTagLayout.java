/*
 * Builds one child per adapter position and lays the children out left to right, starting a new
 * row when the next child's width plus margins would pass the inner width. onMeasure and onLayout
 * apply the same wrapping rule, so the rows placed match the measured height. A registered
 * DataSetObserver rebuilds every child on each data change. In the checked modes a tap toggles the
 * tapped child, first clearing the others in single mode, and reports the selected child indices.
 * These indices equal adapter positions because children are added in position order.
 */
package com.talnemex.zhengwuapp.user.views.flow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out its adapter's views as tags in rows that wrap at the layout's width, and rebuilds
 * them when the adapter's data changes. In a checked mode a tap selects or unselects a tag and
 * the listener gets the positions of all selected tags, in order; with no checked mode (the
 * default) the tags do not take taps.
 */
public class FlowTagLayout extends ViewGroup {
    /**
     * These modes are read by reloadData and onTagClick: NONE leaves tags without click listeners,
     * SINGLE keeps at most one tag selected, and MULTI toggles each tag on its own.
     */
    public static final int FLOW_TAG_CHECKED_NONE = 0;
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    private ListAdapter mAdapter;
    private int mTagCheckedMode = FLOW_TAG_CHECKED_NONE;
    private OnTagSelectListener mOnTagSelectListener;
    /**
     * Held as a field so that setAdapter can unregister the same instance from the previous
     * adapter.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadData();
        }
    };

    public interface OnTagSelectListener {
        void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Set before the adapter: the tags take the mode when they are built. */
    public void setTagCheckedMode(int tagCheckedMode) {
        mTagCheckedMode = tagCheckedMode;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        mOnTagSelectListener = listener;
    }

    /**
     * The old adapter's observer is removed first, so that its later changes no longer rebuild
     * this layout.
     */
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        reloadData();
    }

    /**
     * Drops all children and gets fresh views with no recycled view. Tap selections therefore
     * return to the adapter's initial ones, and a mode change takes effect only at the next
     * reload.
     */
    private void reloadData() {
        removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View tag = mAdapter.getView(i, null, this);
            addView(tag);
            if (mTagCheckedMode != FLOW_TAG_CHECKED_NONE) {
                // Without OnInitSelectedPosition, every tag starts unselected.
                tag.setSelected(mAdapter instanceof OnInitSelectedPosition
                        && ((OnInitSelectedPosition) mAdapter).isSelectedPosition(i));
                tag.setOnClickListener(this::onTagClick);
            }
        }
    }

    private void onTagClick(View tag) {
        // In single mode, tapping the selected tag unselects it and leaves none selected; tapping
        // another tag clears the rest and selects it.
        boolean select = !tag.isSelected();
        if (mTagCheckedMode == FLOW_TAG_CHECKED_SINGLE) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(false);
            }
        }
        tag.setSelected(select);
        // Collected from the children after the toggle. For example, in MULTI with children 0 and
        // 2 selected, tapping 1 reports [0, 1, 2].
        List<Integer> selectedList = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                selectedList.add(i);
            }
        }
        if (mOnTagSelectListener != null) {
            mOnTagSelectListener.onItemSelect(this, selectedList);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width gives no limit, so all tags stay on one row; otherwise the limit is
        // the spec size minus horizontal padding.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChildWithMargins needs MarginLayoutParams, which the layout-param overrides
            // below make sure every child has.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The lineWidth > 0 test puts a child wider than the limit on a row of its own instead
            // of leaving an empty row. Example: with a limit of 300 and three children 120 wide,
            // the third would make 360 and wraps. That gives rows of 240 and 120, a width of 240
            // plus padding, and a height equal to the two row heights added.
            if (lineWidth > 0 && lineWidth + childWidth > maxWidth) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // Adds the last row, which the loop leaves open.
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Coordinates are relative to this view, so the right limit is the width minus right
        // padding. The left > paddingLeft test mirrors lineWidth > 0 in onMeasure.
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            // Margins offset the child inside its slot, and the slot is the measured width plus
            // both margins.
            child.layout(left + lp.leftMargin, top + lp.topMargin,
                    left + lp.leftMargin + child.getMeasuredWidth(),
                    top + lp.topMargin + child.getMeasuredHeight());
            left += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    /**
     * Children added without MarginLayoutParams fail this check and are rewrapped by
     * generateLayoutParams(LayoutParams), so the casts in onMeasure and onLayout hold.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
