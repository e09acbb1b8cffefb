/*
 * Covers the service screens opened from the "my" tab: feedback, policy notices, question search,
 * customer-service contacts and QQ groups. Each test opens its screen, waits for server data to
 * fill a list or view, then searches or submits. Results are checked against the server's stored
 * records or the contact data the screen shows. Searches use the same editor action that a
 * keyboard's search key sends.
 */
package com.talnemex.zhengwuapp.user.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.ui.WebUrlActivity;
import com.talnemex.zhengwuapp.user.ui.my.activitys.FeedbackActivity;
import com.talnemex.zhengwuapp.user.ui.my.activitys.QuestionSearchActivity;
import com.talnemex.zhengwuapp.user.ui.my.activitys.ServiceActivity;
import com.talnemex.zhengwuapp.user.ui.my.activitys.ServiceQQActivity;
import com.talnemex.zhengwuapp.user.ui.my.activitys.ZCNotificationActivity;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MyServiceScreensTest extends MyAppTest {

    /**
     * Works on any view, either a list row or a window's decor view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text and then fires IME_ACTION_SEARCH, the action these screens react to with a
     * search.
     */
    private static void search(EditText field, String text) {
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void feedbackRefusesAnEmptyTextAndSendsASuggestion() {
        openMyTab(true);
        FeedbackActivity feedback = tap(R.id.feed_back, FeedbackActivity.class);
        // Empty text is refused with a toast, and no suggestion reaches the server.
        feedback.findViewById(R.id.send).performClick();
        assertEquals("请输入建议内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.list("suggestions").size());

        ((EditText) feedback.findViewById(R.id.feedback)).setText("希望增加报价提醒");
        // Idling after setText lets queued work run before send is clicked.
        idle();
        feedback.findViewById(R.id.send).performClick();
        idleUntil(() -> "意见提交成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sent = server.list("suggestions").get(0).getAsJsonObject();
        assertEquals("希望增加报价提醒", sent.get("contents").getAsString());
        // The suggestion carries the logged-in user's phone, which is why this test opens the tab
        // logged in.
        assertEquals("13800000001", sent.get("phone").getAsString());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void policyNoticesPageSearchAndOpenOne() {
        openMyTab(true);
        ZCNotificationActivity notices = tap(R.id.zc_notice, ZCNotificationActivity.class);
        RecyclerView list = notices.findViewById(R.id.recyclerview);
        // The first page holds 20 notices; the adapter can be null until data arrives, hence the
        // null check.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        // the next page: the two left of the user's area (the 23rd notice is another area's)
        ((BGARefreshLayout) notices.findViewById(R.id.refresh)).beginLoadingMore();
        idleUntil(() -> list.getAdapter().getItemCount() == 22);

        search(notices.findViewById(R.id.search), "修订");
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        // A measure and layout pass gives the list bound rows, so findViewHolderForAdapterPosition
        // can return the first one; 1000 by 5000 leaves room for them.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("政府采购货物和服务招标投标管理办法（2026年修订）", text(first, R.id.inform_title));
        first.performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebUrlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://policy.example/notifications/13", page.getStringExtra("url"));
    }

    @Test
    public void questionSearchFindsQuestionsByKeyword() {
        openMyTab(false);
        QuestionSearchActivity questions = tap(R.id.question, QuestionSearchActivity.class);
        ListView list = questions.findViewById(R.id.q_list);
        // Ten questions show before any search is made.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);

        search(questions.findViewById(R.id.search), "密码");
        idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("如何修改登录密码？", text(list.getAdapter().getView(0, null, list), R.id.problem));

        search(questions.findViewById(R.id.search), "发票");
        // A keyword with no match empties the list and makes the tishi hint visible.
        idleUntil(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, questions.findViewById(R.id.tishi).getVisibility());
    }

    @Test
    public void customerServiceShowsThePlatformsPhonesAndFax() {
        openMyTab(false);
        ServiceActivity service = tap(R.id.service_qq, ServiceActivity.class);
        // The screen's views are found through the window's decor view, and waiting on the fax
        // number means the contact data has loaded.
        idleUntil(() -> text(service.getWindow().getDecorView(), R.id.fax).equals("025-83000002"));
        assertEquals("025-83000001", text(service.getWindow().getDecorView(), R.id.holiday_duty_phone));
        assertEquals("400-800-0001", text(service.getWindow().getDecorView(), R.id.kefu));
    }

    @Test
    public void qqServiceListsTheGroupsOfEachArea() {
        // launch() runs for its app setup, but the QQ screen is built directly instead of being
        // tapped from the tab.
        launch();
        ServiceQQActivity qq = Robolectric.buildActivity(ServiceQQActivity.class).setup().get();
        ListView list = qq.findViewById(R.id.qq_list);
        idleUntil(() -> list.getAdapter() != null);
        // Three areas give three rows; row 1 shows the area name followed by ": " and the QQ
        // number with four leading spaces.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("苏州市: ", text(row, R.id.area_name));
        assertEquals("    300000002", text(row, R.id.qq));
    }
}
