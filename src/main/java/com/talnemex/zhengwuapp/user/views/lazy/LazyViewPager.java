package com.talnemex.zhengwuapp.user.views.lazy;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The home screen's pager; its pages come from a LazyFragmentPagerAdapter.
 */
public class LazyViewPager extends ViewPager {
    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
