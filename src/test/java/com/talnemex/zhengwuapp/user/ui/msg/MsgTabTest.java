/*
 * Exercises the messages tab from the launcher: its logged-out login tip, the summary of each
 * message kind with its unread count, each message list with its paging, refresh and
 * mark-read-on-tap, the counsel settings screen, and deleting a purchase-counsel message. Screens
 * are reached by tapping what a user would tap, and each next screen is built from the intent the
 * previous one started. The stub server is both seeded and checked: tests change its messages
 * before opening the tab and then wait until its records show what the app sent.
 */
package com.talnemex.zhengwuapp.user.ui.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jpeng.jptabbar.JPTabBar;
import com.talnemex.zhengwuapp.AppTest;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.ui.LoginActivity;
import com.talnemex.zhengwuapp.user.ui.WebViewActivity;
import com.talnemex.zhengwuapp.user.ui.home.activitys.HomeActivity;
import com.talnemex.zhengwuapp.user.ui.home.fragments.MsgFragment;
import com.talnemex.zhengwuapp.user.ui.msg.activitys.CostMsgActivity;
import com.talnemex.zhengwuapp.user.ui.msg.activitys.EnquiryMsgActivity;
import com.talnemex.zhengwuapp.user.views.flow.FlowTagLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/**
 * The messages tab, its lists and its settings, driven from the launcher's tab as a user would.
 */
public class MsgTabTest extends AppTest {

    /** The messages tab's view of a home screen, logged in as supplier1 first when asked. */
    private static View messagesTab(boolean loggedIn) {
        // Logging in comes before launch, so the tab is first shown already signed in.
        if (loggedIn) {
            login("13800000001", "123456");
        }
        HomeActivity home = launch().get();
        ((JPTabBar) home.findViewById(R.id.tabbar)).getChildAt(2).performClick();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MsgFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no messages tab");
    }

    /** Taps the view and opens the screen it starts. */
    private static Activity open(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        // The view's context must be the activity that started the screen, or the cast fails.
        Intent intent = shadowOf((Activity) view.getContext()).getNextStartedActivity();
        try {
            // The next screen is built from the same intent, so extras reach it as in the app.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row's view once the list has laid it out. */
    private static View row(RecyclerView recycler, int position) {
        idleUntil(() -> recycler.getLayoutManager().findViewByPosition(position) != null);
        return recycler.getLayoutManager().findViewByPosition(position);
    }

    private static JsonObject message(String title) {
        return server.find("messages", "title", title);
    }

    private static JsonObject conf() {
        // Settings are stored in the first counsel record's conf array, one entry per user;
        // supplier1's entry has user "1".
        for (JsonElement e : server.list("counsel").get(0).getAsJsonObject().getAsJsonArray("conf")) {
            if (e.getAsJsonObject().get("user").getAsString().equals("1")) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no settings");
    }

    @Test
    public void loggedOutTheTabShowsTheLoginTip() {
        View tab = messagesTab(false);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.login_tip).getVisibility());
        // The login button starts the login screen.
        tab.findViewById(R.id.login_btn).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf((Activity) tab.getContext()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSummaryShowsEachKindsLatestMessageAndUnreadCount() {
        // Every fee message is marked read before the tab loads, so the cost summary must show no
        // count.
        for (JsonElement m : server.list("messages")) {
            if (m.getAsJsonObject().get("info_type").getAsString().equals("Fee")) {
                m.getAsJsonObject().addProperty("read", true);
            }
        }
        View tab = messagesTab(true);
        // The summary fills asynchronously; once the system tip shows the newest system message,
        // the rest have loaded too.
        idleUntil(() -> text(tab, R.id.sys_msg_tip).equals("系统通知1"));
        assertEquals(View.GONE, tab.findViewById(R.id.login_tip).getVisibility());
        // Unread counts are shown per kind: 2 system, 1 order, 2 counsel.
        assertEquals("2", text(tab, R.id.sys_count));
        assertEquals("订单1已确认", text(tab, R.id.order_msg_tip));
        assertEquals("1", text(tab, R.id.order_count));
        assertEquals("商品审核通过1", text(tab, R.id.goods_tip));
        assertEquals("新提问", text(tab, R.id.cg_tip));
        assertEquals("2", text(tab, R.id.msg_count));
        assertEquals("费用提醒1", text(tab, R.id.cost_tip));
        // With no unread fee messages the count view is hidden, not shown as 0.
        assertEquals(View.GONE, tab.findViewById(R.id.cost_count).getVisibility());
        assertFalse(text(tab, R.id.bid_time).isEmpty());
    }

    /** Opens the list from its row: it loads, pages, refreshes; a tap marks read and opens the page. */
    private void listWorks(int row, String newest, String eleventh) {
        Activity list = open(messagesTab(true).findViewById(row));
        RecyclerView recycler = list.findViewById(R.id.recyclerview);
        BGARefreshLayout refresh = list.findViewById(R.id.refresh);
        // The list has no adapter until its first load returns, so both are checked.
        idleUntil(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == 10);
        refresh.beginLoadingMore();
        // Loading more adds one row, so each kind has 11 messages in all.
        idleUntil(() -> recycler.getAdapter().getItemCount() == 11);
        assertEquals(eleventh, text(row(recycler, 10), R.id.title_tv));
        refresh.beginRefreshing();
        // Refreshing drops the second page and reloads the first 10.
        idleUntil(() -> recycler.getAdapter().getItemCount() == 10);

        View first = row(recycler, 0);
        assertEquals(newest, text(first, R.id.title_tv));
        // The newest message starts unread, so its dot is shown.
        assertEquals(View.VISIBLE, first.findViewById(R.id.is_read).getVisibility());
        first.performClick();
        // The tap marks the message read on the server, which the test waits for before checking
        // the opened page.
        idleUntil(() -> message(newest).get("read").getAsBoolean());
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The web screen opens the message's own url.
        assertEquals(message(newest).get("url").getAsString(), page.getStringExtra("url"));
    }

    @Test
    public void systemMessagesList() {
        listWorks(R.id.sys_msg, "系统通知1", "系统通知11");
    }

    @Test
    public void bidMessagesList() {
        listWorks(R.id.bid_msg, "竞价提醒1", "竞价提醒11");
    }

    @Test
    public void enquiryMessagesList() {
        listWorks(R.id.enquiry_msg, "询价提醒1", "询价提醒11");
    }

    @Test
    public void goodsMessagesList() {
        listWorks(R.id.goods_msg, "商品审核通过1", "商品审核通过11");
    }

    @Test
    public void costMessagesList() {
        listWorks(R.id.cost_msg, "费用提醒1", "费用提醒11");
    }

    @Test
    public void listsOpenedLoggedOutLoadOnceTheUserLogsIn() {
        RecyclerView cost = Robolectric.buildActivity(CostMsgActivity.class).setup().get().findViewById(R.id.recyclerview);
        RecyclerView enquiry = Robolectric.buildActivity(EnquiryMsgActivity.class).setup().get().findViewById(R.id.recyclerview);
        // Both lists finish their logged-out startup before the login happens.
        shadowOf(Looper.getMainLooper()).idle();
        login("13800000001", "123456");
        // Logging in must make both screens load their first 10 rows without being reopened.
        idleUntil(() -> cost.getAdapter() != null && cost.getAdapter().getItemCount() == 10
                && enquiry.getAdapter() != null && enquiry.getAdapter().getItemCount() == 10);
    }

    @Test
    public void counselSettingsSaveAndReadBackAndOpeningChangesNothing() {
        // Settings are two screens deep: the tab's setting button, then the purchase-counsel
        // setting.
        Activity settings = open(open(messagesTab(true).findViewById(R.id.setting)).findViewById(R.id.topurchase_counsel_setting));
        FlowTagLayout tags = settings.findViewById(R.id.tags);
        idleUntil(() -> tags.getChildCount() == 10);
        // The seed's four settings and nothing more: opening the screen sent nothing.
        assertEquals(5, conf().size());

        // Switch 2 saves follow_unit_new_question as true.
        settings.findViewById(R.id.togglebtn2).performClick();
        idleUntil(() -> conf().has("follow_unit_new_question") && conf().get("follow_unit_new_question").getAsBoolean());
        // Tag 3 turns on the scanner catalog and tag 0 turns off the notebook catalog, each saved
        // when tapped.
        tags.getChildAt(3).performClick();
        idleUntil(() -> conf().get("follow_catalog_scanner").getAsBoolean());
        tags.getChildAt(0).performClick();
        idleUntil(() -> !conf().get("follow_catalog_notebook").getAsBoolean());
        // Settings not touched keep their seeded values.
        assertTrue(conf().get("follow_catalog_pc").getAsBoolean());
        assertTrue(conf().get("my_question_new_answer").getAsBoolean());

        // Opened again, the screen shows what was saved: switch 2 is on, so a tap turns it off.
        Activity again = Robolectric.buildActivity(settings.getClass()).setup().get();
        FlowTagLayout tagsAgain = again.findViewById(R.id.tags);
        idleUntil(() -> tagsAgain.getChildCount() == 10);
        // A chosen tag is drawn in the theme colour, so colour tells which tags were saved as on.
        int checked = again.getResources().getColor(R.color.theme_bg);
        assertEquals(checked, ((TextView) tagsAgain.getChildAt(3).findViewById(R.id.type)).getCurrentTextColor());
        assertFalse(checked == ((TextView) tagsAgain.getChildAt(0).findViewById(R.id.type)).getCurrentTextColor());
        again.findViewById(R.id.togglebtn2).performClick();
        idleUntil(() -> !conf().get("follow_unit_new_question").getAsBoolean());
    }

    @Test
    public void orderMessagesList() {
        for (int i = 4; i <= 11; i++) {
            // Eight read order messages are added with timestamps falling as i rises, so they sort
            // after one another by number and bring the list to the 11 rows listWorks expects.
            server.list("messages").add(StubServer.GSON.fromJson("{id:o" + i + ",user:'1',info_type:Order,title:订单" + i
                    + "已确认,url:u,read:true,timestamp:" + (1764938800000L - i) + "}", JsonObject.class));
        }
        listWorks(R.id.order_msg, "订单1已确认", "订单11已确认");
    }

    @Test
    public void aPurchaseCounselMessageIsDeletedOnTheServerToo() {
        // The purchase-counsel messages list is a ListView, not a RecyclerView, and loads 3 rows.
        Activity list = open(messagesTab(true).findViewById(R.id.purchase_counsel_msg));
        ListView listView = list.findViewById(R.id.listview);
        idleUntil(() -> listView.getChildCount() == 3);
        assertEquals("新提问", text(listView.getChildAt(0), R.id.title_tv));
        assertEquals("提问：办公用笔记本电脑推荐配置", text(listView.getChildAt(0), R.id.question_tv));
        // An answer from an anonymous unit shows 匿名 as its unit.
        assertEquals("匿名", text(listView.getChildAt(2), R.id.answer_unit));
        listView.getChildAt(0).findViewById(R.id.delete).performClick();
        // Deleting removes the message with business id q1 on the server as well as from the list.
        idleUntil(() -> server.find("messages", "business_id", "q1") == null);
        idleUntil(() -> listView.getChildCount() == 2);
        // The next question moves up to the first row.
        assertEquals("提问：教室台式机采购咨询", text(listView.getChildAt(0), R.id.question_tv));
    }
}
