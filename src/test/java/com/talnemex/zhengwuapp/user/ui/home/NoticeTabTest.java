/*
 * Tests the notices tab on the launcher as a user would use it. The tab holds three child lists,
 * of purchase, change and result notices, and every helper reads the one whose fragment is
 * visible, so a helper works on whichever sub-tab is chosen. Rows are reached through the layout
 * manager after the looper has run, gestures are built from raw touch events, and the filter popup
 * is measured and laid out by hand so its option lists have rows to tap. Paging, refresh, keyword
 * search, the filter with its area and dates, and the opening of notice pages are each checked
 * against the stub server's notices.
 */
package com.talnemex.zhengwuapp.user.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.talnemex.zhengwuapp.AppTest;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.ui.home.activitys.HomeActivity;
import com.talnemex.zhengwuapp.user.ui.notice.Notice2WebActivity;
import com.talnemex.zhengwuapp.user.ui.notice.Notice3WebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The notices tab of the launcher: its three lists, pulling and paging, the keyword search and the
 * filter popup.
 */
public class NoticeTabTest extends AppTest {
    /**
     * The home screen of the running test, set by open and used by every helper.
     */
    private HomeActivity home;

    private void open() {
        home = launch().get();
        // The tab loads its first page of 10 notices before a test may act on it.
        idleUntil(() -> rows() == 10);
    }

    /** The view of the list shown under the tab. */
    private View shown() {
        // The first fragment of the home screen is the notices tab; its child fragments are the
        // three lists, of which only the chosen one is visible.
        Fragment tab = home.getSupportFragmentManager().getFragments().get(0);
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f.getView();
            }
        }
        throw new AssertionError("no list shown");
    }

    private RecyclerView list() {
        return shown().findViewById(R.id.recyclerview);
    }

    private int rows() {
        RecyclerView.Adapter adapter = list().getAdapter();
        // Returns -1 while the list has no adapter yet, so a wait on a row count keeps polling
        // instead of failing.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    private String title(int row) {
        // The row must already be laid out; a row off screen has no view here.
        View item = list().getLayoutManager().findViewByPosition(row);
        return ((TextView) item.findViewById(R.id.title_tv)).getText().toString();
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        // Idling after the tap lets the sub-tab switch or the clearing happen before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a down event, ten moves 10 ms apart and an up event at 120 ms, all at x 100; from 700
     * to 200 each move goes 50 px.
     */
    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** Scrolls the list to its end and pulls it up. */
    private void pullUp() {
        // Lets the last second of timed work run first, so an earlier load has settled before the
        // next gesture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((ScrollView) ((ViewGroup) shown()).getChildAt(1)).scrollTo(0, 100000);
        drag(shown(), 700, 200);
    }

    private void search(String text) {
        EditText box = home.findViewById(R.id.question_search);
        box.setText(text);
        // The search runs on the keyboard's search action, not on each change of text.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The content of the popup opened last. */
    private static View popup() {
        View view = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content is not laid out by Robolectric, so it is measured and laid out at
        // 720 by 1200 to give its lists rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1200);
        return view;
    }

    private static void chip(View filter, int list, int position) {
        RecyclerView options = filter.findViewById(list);
        // The option's text view takes the click, not the row itself.
        options.getLayoutManager().findViewByPosition(position).findViewById(R.id.text_tv).performClick();
    }

    private static void pickDate(View filter, int field, int year, int month, int day) {
        filter.findViewById(field).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.dp_year)).setValue(year);
        ((NumberPicker) picker.findViewById(R.id.dp_month)).setValue(month);
        ((NumberPicker) picker.findViewById(R.id.dp_day)).setValue(day);
        // The three pickers are set first and applied only when ok is tapped.
        picker.findViewById(R.id.dp_ok).performClick();
    }

    /** Opens the area chooser from the filter and picks a row: 0 "全部", 2 and on the markets. */
    private void pickArea(View filter, int row) {
        filter.findViewById(R.id.area).performClick();
        ExpandableListView areas = popup().findViewById(R.id.listview);
        // Group 1 is expanded before asking for a view, so flat positions from 2 on are its child
        // rows.
        areas.expandGroup(1);
        View item = areas.getAdapter().getView(row, null, areas);
        // The click is made with the flat position and its id, as a tap on that row would.
        areas.performItemClick(item, row, areas.getItemIdAtPosition(row));
    }

    @Test
    public void listsNoticesPullsToRefreshAndLoadsTheNextPage() {
        open();
        assertEquals("南京市玄武区人民医院医用空调采购项目公开招标公告", title(0));
        // The first notice is renamed on the server, so only a real reload can show the new title.
        server.find("notices", "id", "1").addProperty("title", "南京市玄武区人民医院医用空调采购项目公开招标公告（第二次）");
        // A drag from 200 down to 700 pulls the list to refresh.
        drag(shown(), 200, 700);
        idleUntil(() -> title(0).endsWith("（第二次）"));

        pullUp();
        // Pulling up loads the second page, bringing the list from 10 to 20 rows.
        idleUntil(() -> rows() == 20);
        assertEquals("无锡市第一中学教学楼维修工程竞争性谈判公告", title(19));
    }

    @Test
    public void aRowReusedForANoticeWithoutBidTimesShowsNoBidStage() {
        open();
        RecyclerView.Adapter adapter = list().getAdapter();
        // One holder is bound twice, as when a row is reused while scrolling.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list(), 0);
        adapter.onBindViewHolder(row, 0);
        TextView status = row.itemView.findViewById(R.id.status);
        assertTrue(status.getText().length() > 0);
        // The second bind must clear the stage text left by the first, since this notice has no
        // bid times.
        adapter.onBindViewHolder(row, 4); // 南京市鼓楼区教育局校园安保服务单一来源公示, no bid times
        assertEquals("", status.getText().toString());
    }

    @Test
    public void anEmptyLastPageKeepsTheRowsAndTheNoDataViewHidden() {
        open();
        pullUp();
        idleUntil(() -> rows() == 20);
        pullUp();
        BGARefreshLayout refresh = (BGARefreshLayout) shown();
        // The pull has started loading the third page, which holds no notices.
        assertTrue(refresh.isLoadingMore());
        idleUntil(() -> {
            // Each check moves the clock one second, so loading can end even when the layout waits
            // on a timer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return !refresh.isLoadingMore();
        });
        // An empty page adds nothing and must neither clear the 20 rows nor show the no-data view.
        assertEquals(20, rows());
        assertEquals(View.GONE, shown().findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void subTabsShowChangeAndResultNoticesAndOpenTheirPages() {
        open();
        click(R.id.alter_notice);
        // The change-notice sub-tab loads its own list of 3.
        idleUntil(() -> rows() == 3);
        assertEquals("南京市玄武区人民医院医用空调采购项目变更公告", title(0));
        list().getLayoutManager().findViewByPosition(0).performClick();
        // A change notice opens Notice2WebActivity.
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(Notice2WebActivity.class.getName(), page.getComponent().getClassName());

        click(R.id.result_notice);
        idleUntil(() -> rows() == 3);
        assertEquals("南京市政务服务中心物业管理服务中标公告", title(0));
        list().getLayoutManager().findViewByPosition(2).performClick();
        page = shadowOf(home).getNextStartedActivity();
        // A result notice opens Notice3WebActivity.
        assertEquals(Notice3WebActivity.class.getName(), page.getComponent().getClassName());

        click(R.id.purchase_notice);
        // Back on purchase notices, the 10 rows are there at once, without a new load.
        assertEquals(10, rows());
        assertEquals("南京市玄武区人民医院医用空调采购项目公开招标公告", title(0));
    }

    @Test
    public void keywordSearchNarrowsTheListAndClearingBringsItBack() {
        open();
        search("空调");
        // "空调" matches 2 notices.
        idleUntil(() -> rows() == 2);
        assertEquals("无锡市梁溪区政府办公楼空调维保服务公开招标公告", title(1));

        // Clearing the search empties the box and reloads the full first page.
        click(R.id.clear_search);
        idleUntil(() -> rows() == 10);
        assertEquals("", ((EditText) home.findViewById(R.id.question_search)).getText().toString());
    }

    @Test
    public void aSearchWithoutResultsShowsTheNoDataView() {
        open();
        search("无此公告");
        idleUntil(() -> rows() == 0);
        // An empty result shows the no-data view.
        assertEquals(View.VISIBLE, shown().findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void theFilterNarrowsTheListAndResetClearsIt() {
        open();
        click(R.id.filter);
        View filter = popup();
        chip(filter, R.id.sort_list, 4);          // 已暂停
        chip(filter, R.id.purchase_type_list, 2); // 竞争性谈判
        chip(filter, R.id.type_list, 4);          // 工程类
        pickDate(filter, R.id.start_date, 2026, 3, 1);
        pickDate(filter, R.id.end_date, 2026, 3, 31);
        // The chosen dates come back in the year-month-day form with leading zeros.
        assertEquals("2026-03-01", ((TextView) filter.findViewById(R.id.start_date)).getText().toString());
        assertEquals("2026-03-31", ((TextView) filter.findViewById(R.id.end_date)).getText().toString());
        pickArea(filter, 3);
        // Area row 3 is 无锡市 in the expanded group.
        assertEquals("无锡市", ((TextView) filter.findViewById(R.id.district_tv)).getText().toString());
        ((EditText) filter.findViewById(R.id.purchase_person)).setText("第一中学");
        ((EditText) filter.findViewById(R.id.agency_org)).setText("恒信");
        filter.findViewById(R.id.submit).performClick();
        // Status, purchase type, notice type, dates, area, purchaser and agency taken together
        // leave 1 notice.
        idleUntil(() -> rows() == 1);
        assertEquals("无锡市第一中学教学楼维修工程竞争性谈判公告", title(0));

        click(R.id.filter);
        filter = popup();
        filter.findViewById(R.id.reset).performClick();
        // Reset puts the area back to 全部 and empties the dates.
        assertEquals("全部", ((TextView) filter.findViewById(R.id.district_tv)).getText().toString());
        assertEquals("", ((TextView) filter.findViewById(R.id.end_date)).getText().toString());
        filter.findViewById(R.id.submit).performClick();
        // Submitting after reset brings back the full first page of 10.
        idleUntil(() -> rows() == 10);
    }

    @Test
    public void choosingAllAreasDropsTheAreaChosenBefore() {
        open();
        click(R.id.filter);
        View filter = popup();
        pickArea(filter, 3);
        filter.findViewById(R.id.submit).performClick();
        // 无锡市 alone leaves 7 notices.
        idleUntil(() -> rows() == 7);

        click(R.id.filter);
        filter = popup();
        // Row 0 is 全部; choosing it must drop the 无锡市 chosen before.
        pickArea(filter, 0);
        assertEquals("全部", ((TextView) filter.findViewById(R.id.district_tv)).getText().toString());
        filter.findViewById(R.id.submit).performClick();
        idleUntil(() -> rows() == 10);
        // The unfiltered list starts with a notice from 南京市, which 无锡市 had filtered out.
        assertTrue(title(0).startsWith("南京市"));
    }
}
