package com.talnemex.zhengwuapp.user.views.lazy;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * A fragment pager adapter whose pages are made with the pager at hand; each page is made once,
 * the first time the pager needs it.
 */
public abstract class LazyFragmentPagerAdapter extends FragmentPagerAdapter {
    private ViewGroup mContainer;

    public LazyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        mContainer = container;
        return super.instantiateItem(container, position);
    }

    @Override
    public final Fragment getItem(int position) {
        return getItem(mContainer, position);
    }

    protected abstract Fragment getItem(ViewGroup container, int position);

    /** Marks a page that the home pager holds. */
    public interface Laziable {
    }
}
