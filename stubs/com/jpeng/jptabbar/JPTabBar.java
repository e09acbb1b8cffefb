// Stand-in for the unserved JPTabBar library: a bottom tab bar built from the @Titles, @NorIcons
// and @SeleIcons fields of the activity that hosts it; tapping a tab switches the pager, and
// swiping the pager selects the tab.
package com.jpeng.jptabbar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jpeng.jptabbar.anno.NorIcons;
import com.jpeng.jptabbar.anno.SeleIcons;
import com.jpeng.jptabbar.anno.Titles;

import java.lang.reflect.Field;

public class JPTabBar extends LinearLayout {
    /**
     * These colours and the 12sp text below are fixed; the real bar takes its normal and selected
     * colours and text size from XML attributes, which this stub never reads from attrs.
     */
    private static final int NORMAL_COLOR = Color.rgb(0x66, 0x66, 0x66);
    private static final int SELECTED_COLOR = Color.rgb(0x1e, 0x88, 0xe5);
    private String[] mTitles;
    private int[] mNormalIcons;
    private int[] mSelectedIcons;
    private ViewPager mPager;

    public JPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        readAnnotations(findActivity(context));
        for (int i = 0; mTitles != null && i < mTitles.length; i++) {
            final int position = i;
            TextView tab = new TextView(context);
            tab.setText(mTitles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tab.setOnClickListener(v -> setSelectTab(position));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        showSelected(0);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    private void readAnnotations(Activity activity) {
        try {
            for (Field field : activity.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                if (field.isAnnotationPresent(Titles.class)) {
                    Object titles = field.get(activity);
                    if (titles instanceof int[]) {
                        int[] ids = (int[]) titles;
                        mTitles = new String[ids.length];
                        for (int i = 0; i < ids.length; i++) {
                            mTitles[i] = activity.getString(ids[i]);
                        }
                    } else {
                        mTitles = (String[]) titles;
                    }
                } else if (field.isAnnotationPresent(NorIcons.class)) {
                    mNormalIcons = (int[]) field.get(activity);
                } else if (field.isAnnotationPresent(SeleIcons.class)) {
                    mSelectedIcons = (int[]) field.get(activity);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setContainer(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showSelected(position);
            }
        });
    }

    public void setSelectTab(int position) {
        showSelected(position);
        if (mPager != null) {
            mPager.setCurrentItem(position, false);
        }
    }

    private void showSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == position;
            tab.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            int[] icons = selected ? mSelectedIcons : mNormalIcons;
            if (icons != null && i < icons.length) {
                tab.setCompoundDrawablesWithIntrinsicBounds(0, icons[i], 0, 0);
            }
        }
    }
}
