/*
 * Tests the home screen's quotes tab under Robolectric. Logged out, the tab shows a login tip
 * whose button starts the login screen. Logged in as the supplier, the tab loads enquiries page by
 * page, filters them by keyword and by time state, and switches to the bid lists. A row whose
 * quote lacks totalLimit prints an empty price. Each test builds its screen with QuoteTest's
 * helpers and waits on the list's row count, because the list only fills after the server fixture
 * answers.
 */
package com.talnemex.zhengwuapp.user.ui.quote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.jpeng.jptabbar.JPTabBar;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.ui.LoginActivity;

import org.junit.Test;

/**
 * The quotes tab: its login tip, and the enquiry and bid lists.
 */
public class QuoteListsTest extends QuoteTest {

    /** Scrolls the list to its end and drags it up, which asks for the next page. */
    private void pullUp() {
        RecyclerView list = list();
        list.scrollToPosition(rows() - 1);
        // Runs the scroll's layout before the touches, so the list already sits at its end when
        // the drag begins.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Every event shares the down time t, so they form one gesture; the finger goes down at y
        // 600.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves spaced 10 ms apart, each 50 px higher: y runs 550, 500, … down to 100 at i
            // = 10, a 500 px upward drag.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 600 - i * 50, 0));
        }
        // Lifts at t + 120, after the last move at t + 100, and at the y where the moves stopped.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void loggedOutTheTabAsksToLogIn() {
        // Launches without logging in, unlike openQuotesTab, so the tab stays in its logged-out
        // state.
        home = launch().get();
        ((JPTabBar) home.findViewById(R.id.tabbar)).setSelectTab(1);
        // Lets the selected tab's fragment attach before its view is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View tab = tab().getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.login_tip).getVisibility());

        tap(tab.findViewById(R.id.login_btn));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void supplierBrowsesEnquiriesAndBids() {
        openQuotesTab();
        View tab = tab().getView();
        assertEquals(View.GONE, tab.findViewById(R.id.login_tip).getVisibility());
        assertEquals("南京市第一中学台式计算机询价", text(row(list(), 0), R.id.title));
        assertEquals("政", text(row(list(), 0), R.id.status));
        assertEquals(View.VISIBLE, row(list(), 0).findViewById(R.id.bid).getVisibility());

        // The first page held 10 rows; the pull-up brings the count to 12, so the next page adds
        // 2.
        pullUp();
        idleUntil(() -> rows() == 12);

        search("复印纸");
        idleUntil(() -> rows() == 1);
        assertEquals("玄武区图书馆复印纸询价", text(row(list(), 0), R.id.title));
        tap(tab.findViewById(R.id.clear_search));
        // Clearing the search goes back to the unfiltered first page of 10.
        idleUntil(() -> rows() == 10);

        tap(tab.findViewById(R.id.start));
        idleUntil(() -> rows() == 1);
        assertEquals("鼓楼区卫生局打印机询价", text(row(list(), 0), R.id.title));
        assertEquals("即将开始", text(row(list(), 0), R.id.last_time_tip));
        tap(tab.findViewById(R.id.now));
        idleUntil(() -> rows() == 10);
        // In the "now" state a pull-up adds nothing; after the looper idles, the count is still
        // 10.
        pullUp();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(10, rows());
        // Resets the time filter before switching to the bid list.
        tap(tab.findViewById(R.id.all));

        // bids: one quoted, one open, one not yet started
        tap(tab.findViewById(R.id.purchase_notice));
        // One row per case in the comment above, in that order: bid shown, handle shown, bid
        // hidden.
        idleUntil(() -> rows() == 3);
        assertEquals(View.VISIBLE, row(list(), 0).findViewById(R.id.bid).getVisibility());
        assertEquals(View.VISIBLE, row(list(), 1).findViewById(R.id.handle).getVisibility());
        assertEquals(View.GONE, row(list(), 2).findViewById(R.id.bid).getVisibility());
        tap(tab.findViewById(R.id.result_notice));
        idleUntil(() -> rows() == 10);
    }

    @Test
    public void aRowWithoutATotalLimitShowsNoPrice() {
        // Edits the server's data before the tab loads, so the first fetch already lacks the
        // field.
        server.find("quotes", "packageId", "p103").remove("totalLimit");
        openQuotesTab();
        // The first row still has its limit, shown with the currency sign and two decimals.
        assertEquals("￥45000.00", text(row(list(), 0), R.id.price));
        search("打印机");
        idleUntil(() -> rows() == 1);
        // The row this keyword finds prints an empty string, not a formatted zero.
        assertEquals("", text(row(list(), 0), R.id.price));
    }
}
