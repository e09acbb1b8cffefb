/*
 * Launcher activity. onCreate logs in from the saved data, fills a LazyViewPager with four
 * fragments, and links the JPTabBar to that pager. The tab bar reads its titles and icons from the
 * three annotated arrays. Those arrays, the pager count and the switch in getItem must therefore
 * keep the same length and order.
 */
package com.talnemex.zhengwuapp.user.ui.home.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.jpeng.jptabbar.JPTabBar;
import com.jpeng.jptabbar.anno.NorIcons;
import com.jpeng.jptabbar.anno.SeleIcons;
import com.jpeng.jptabbar.anno.Titles;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.APP;
import com.talnemex.zhengwuapp.user.base.activitys.BaseActivity;
import com.talnemex.zhengwuapp.user.common.UserCache;
import com.talnemex.zhengwuapp.user.ui.home.fragments.MsgFragment;
import com.talnemex.zhengwuapp.user.ui.home.fragments.MyFragment;
import com.talnemex.zhengwuapp.user.ui.home.fragments.NoticeFragment;
import com.talnemex.zhengwuapp.user.ui.home.fragments.QuoteFragment;
import com.talnemex.zhengwuapp.user.views.lazy.LazyFragmentPagerAdapter;
import com.talnemex.zhengwuapp.user.views.lazy.LazyViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The launcher screen: the notices, quotes, messages and my tabs in a pager under a tab bar.
 */
public class HomeActivity extends BaseActivity {
    /**
     * JPTabBar reads these annotated arrays; index i in each array belongs to pager page i.
     */
    @Titles
    private static final int[] TITLES = {R.string.tab_notice, R.string.tab_quote, R.string.tab_msg, R.string.tab_my};
    @NorIcons
    private static final int[] NORMAL_ICONS = {R.mipmap.tab_notice, R.mipmap.tab_quote, R.mipmap.tab_msg, R.mipmap.tab_my};
    @SeleIcons
    private static final int[] SELECTED_ICONS = {R.mipmap.tab_notice_sel, R.mipmap.tab_quote_sel, R.mipmap.tab_msg_sel, R.mipmap.tab_my_sel};

    @BindView(R.id.view_pager)
    LazyViewPager mPager;
    @BindView(R.id.tabbar)
    JPTabBar mTabBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_layout);
        mUnbinder = ButterKnife.bind(this);
        APP.getInstance().addActivity(this);
        // Logs in by itself with the phone and password saved by the last login.
        UserCache.getInstance(this).login();
        // Keeps every tab's view, so that switching tabs doesn't build them again.
        mPager.setOffscreenPageLimit(TITLES.length - 1);
        // The page count is TITLES.length, so adding a tab needs an entry in all three arrays and
        // a case in getItem.
        mPager.setAdapter(new LazyFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            protected Fragment getItem(ViewGroup container, int position) {
                switch (position) {
                    case 0:
                        return new NoticeFragment();

                    case 1:
                        return new QuoteFragment();

                    case 2:
                        return new MsgFragment();

                    // Position 3, the last tab, falls through to this default.
                    default:
                        return new MyFragment();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }
        });
        // Links the tab bar to the pager after the pager's adapter and page count are set.
        mTabBar.setContainer(mPager);
    }
}
