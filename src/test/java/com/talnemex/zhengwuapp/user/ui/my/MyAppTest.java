package com.talnemex.zhengwuapp.user.ui.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talnemex.zhengwuapp.AppTest;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.common.UserCache;
import com.talnemex.zhengwuapp.user.ui.home.activitys.HomeActivity;
import com.talnemex.zhengwuapp.user.ui.home.fragments.MyFragment;

import org.robolectric.Robolectric;

/** Tests of the "my" tab: they start at the launcher and go to the tab, as a user does. */
abstract class MyAppTest extends AppTest {
    protected HomeActivity home;
    /** The view of the "my" tab (other tabs have views of the same ids). */
    protected View tab;
    protected UserCache cache;

    /** Starts the app, logs in as supplier1 (张三) when asked, and shows the "my" tab. */
    protected void openMyTab(boolean loggedIn) {
        home = launch().get();
        cache = UserCache.getInstance(home);
        if (loggedIn) {
            cache.login("13800000001", "123456", null);
            idleUntil(() -> cache.getmUser() != null);
        }
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(3);
        idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                tab = f.getView();
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view of the "my" tab and builds the activity that the tap started. */
    protected <A extends Activity> A tap(int id, Class<A> cls) {
        return tap(home, tab.findViewById(id), cls);
    }

    /** Taps the view of the screen and builds the activity that the tap started. */
    protected static <A extends Activity> A tap(Activity from, int id, Class<A> cls) {
        return tap(from, from.findViewById(id), cls);
    }

    /** Taps the view and builds the activity that the tap started, which must be of the class. */
    private static <A extends Activity> A tap(Activity from, View view, Class<A> cls) {
        idle();
        view.performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
