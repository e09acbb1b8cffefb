/*
 * Walks a supplier through answering a purchase-counsel question: from the new-question message to
 * step 1's question view, step 2's parameters, price and reason, step 3's goods list where a price
 * is recommended per item, and step 4's summary and submit, which the stub server records. The
 * helpers share one pattern: the looper is idled before a tap, and the next screen is built from
 * the intent the previous one started, so steps run in order and each intent is used once. Further
 * tests open steps 2 and 3 on their own to check search, brand filter, paging, price checks,
 * layout after recommending and token renewal.
 */
package com.talnemex.zhengwuapp.user.ui.counsel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talnemex.zhengwuapp.AppTest;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.common.UserCache;
import com.talnemex.zhengwuapp.user.ui.counsel.activitys.AnswerStep2Activity;
import com.talnemex.zhengwuapp.user.ui.counsel.activitys.AnswerStep3Activity;
import com.talnemex.zhengwuapp.user.ui.msg.activitys.PurchaseCounselMsgActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Answering a purchase-counsel question in four steps, from the new-question message.
 */
public class AnswerStepsTest extends AppTest {

    /**
     * Runs pending main-looper work first, so that views bound or laid out by posted tasks are
     * current before the tap.
     */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /** The screen the activity started last, opened. */
    private static Activity next(Activity from) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // opened only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // Builds the activity class named in the intent with that same intent, so its extras
            // reach the next step as in the app.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class name that cannot be loaded fails the test rather than being skipped.
            throw new AssertionError(e);
        }
    }

    private static View row(RecyclerView recycler, int position) {
        // A row exists only after the RecyclerView has laid it out, so the looper is idled until
        // the layout manager returns it.
        idleUntil(() -> recycler.getLayoutManager().findViewByPosition(position) != null);
        return recycler.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static JsonArray answers() {
        // Answers are stored under the first counsel record on the stub server.
        return server.list("counsel").get(0).getAsJsonObject().getAsJsonArray("answers");
    }

    private static AnswerStep3Activity step3() {
        // Opens step 3 directly for question q1 in the notebook catalog with empty params,
        // skipping steps 1 and 2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerStep3Activity.class)
                .putExtra("id", "q1").putExtra("catalog", "notebook").putExtra("params", "{}");
        return Robolectric.buildActivity(AnswerStep3Activity.class, intent).setup().get();
    }

    /** Opens the recommend dialog of the row and submits the price. */
    private static Dialog recommend(View row, String price) {
        click(row.findViewById(R.id.recommend));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The price field lives in the dialog's window, so it is found from the decor view because
        // the dialog itself is not a View.
        type(dialog.getWindow().getDecorView(), R.id.price, price);
        // Submit is tapped without waiting, so the caller sees at once whether a toast appeared
        // and the dialog stayed open.
        dialog.findViewById(R.id.submit).performClick();
        return dialog;
    }

    @Test
    public void aNewQuestionMessageIsAnsweredInFourSteps() {
        login("13800000001", "123456");
        Activity messages = Robolectric.buildActivity(PurchaseCounselMsgActivity.class).setup().get();
        ListView list = messages.findViewById(R.id.listview);
        // The list holds three messages; the first row is the new question.
        idleUntil(() -> list.getChildCount() == 3);
        list.getChildAt(0).findViewById(R.id.item).performClick();

        Activity step1 = next(messages);
        RecyclerView question = step1.findViewById(R.id.recyclerview);
        assertEquals("办公用笔记本电脑推荐配置", text(row(question, 0), R.id.content_tv));
        assertEquals("苏州市第一中学", text(row(question, 0), R.id.title_tv));
        click(step1.findViewById(R.id.submit));

        Activity step2 = next(step1);
        LinearLayout params = step2.findViewById(R.id.params);
        assertEquals("处理器", text(params.getChildAt(0), R.id.name));
        // Values go to the parameter rows in order; the second row is 内存, which the server later
        // holds as 16G.
        String[] values = {"i5-1235U", "16G", "512G SSD"};
        for (int i = 0; i < values.length; i++) {
            type(params.getChildAt(i), R.id.value, values[i]);
        }
        type(step2.getWindow().getDecorView(), R.id.price, "5000");
        type(step2.getWindow().getDecorView(), R.id.reason, "性能够用，价格适中");
        click(step2.findViewById(R.id.next));

        Activity step3 = next(step2);
        RecyclerView goods = step3.findViewById(R.id.recyclerview);
        // The goods list starts with its first page of 10 items.
        idleUntil(() -> goods.getAdapter().getItemCount() == 10);
        recommend(row(goods, 0), "4800");
        // After a valid recommendation the row shows the price in its tuijian label.
        assertEquals("推荐价：¥4800  推广", text(row(goods, 0), R.id.tuijian));
        click(step3.findViewById(R.id.right_tv));

        Activity step4 = next(step3);
        // The summary counts the one recommended item.
        assertTrue(text(step4.getWindow().getDecorView(), R.id.summary).endsWith("推荐商品：1 件"));
        step4.findViewById(R.id.submit).performClick();
        // Submitting sends the answer asynchronously, so the test waits until the server holds
        // exactly one.
        idleUntil(() -> answers().size() == 1);
        JsonObject answer = answers().get(0).getAsJsonObject();
        // The answer keeps step 2's parameters nested under params.params, and the reference price
        // one level up.
        assertEquals("16G", answer.getAsJsonObject("params").getAsJsonObject("params").get("内存").getAsString());
        assertEquals("5000", answer.getAsJsonObject("params").get("price").getAsString());
        JsonObject recommended = answer.getAsJsonArray("goods").get(0).getAsJsonObject();
        assertEquals("g1", recommended.get("id").getAsString());
        assertEquals("4800", recommended.get("price").getAsString());
        // The server counts the reply on the question's stats.
        assertEquals(1, server.list("counsel").get(0).getAsJsonObject().getAsJsonArray("questions").get(0)
                .getAsJsonObject().getAsJsonObject("stats").get("reply").getAsInt());
        // A submitted answer closes every screen of the chain, not only step 4.
        idleUntil(() -> step1.isFinishing() && step2.isFinishing() && step3.isFinishing() && step4.isFinishing());
    }

    @Test
    public void stepThreeSearchesFiltersByBrandPagesAndRefusesAPriceAboveTheMarket() {
        login("13800000001", "123456");
        AnswerStep3Activity step3 = step3();
        RecyclerView goods = step3.findViewById(R.id.recyclerview);
        BGARefreshLayout refresh = step3.findViewById(R.id.refresh);
        // First page of 10, then loading more adds the last 2 items, making 12.
        idleUntil(() -> goods.getAdapter().getItemCount() == 10);
        refresh.beginLoadingMore();
        idleUntil(() -> goods.getAdapter().getItemCount() == 12);

        type(step3.getWindow().getDecorView(), R.id.question_search, "ThinkPad");
        refresh.beginRefreshing();
        // A refresh with "ThinkPad" in the search box narrows the list to the 2 matching goods.
        idleUntil(() -> goods.getAdapter().getItemCount() == 2);
        // The box is emptied so the brand filter below is not combined with the keyword.
        type(step3.getWindow().getDecorView(), R.id.question_search, "");

        click(step3.findViewById(R.id.filter));
        RecyclerView brands = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.brand_list);
        // Brand row 1 narrows the list to 4 goods, the first being Latitude 3420.
        row(brands, 1).performClick();
        idleUntil(() -> goods.getAdapter().getItemCount() == 4 && text(row(goods, 0), R.id.name).equals("Latitude 3420"));

        click(step3.findViewById(R.id.filter));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.clear_filter).performClick();
        // Clearing the filter brings back the first page of 10, led by ThinkPad E14.
        idleUntil(() -> goods.getAdapter().getItemCount() == 10 && text(row(goods, 0), R.id.name).equals("ThinkPad E14"));

        Dialog dialog = recommend(row(goods, 0), "5000");
        // A recommended price of 5000 is above this item's market price, so it is refused, the
        // dialog stays up and no price label appears on the row.
        assertEquals("推荐价格不能高于市场价格", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, row(goods, 0).findViewById(R.id.tuijian).getVisibility());
    }

    @Test
    public void stepThreeAsksForAnEmptyRecommendedPrice() {
        login("13800000001", "123456");
        AnswerStep3Activity step3 = step3();
        RecyclerView goods = step3.findViewById(R.id.recyclerview);
        idleUntil(() -> goods.getAdapter().getItemCount() == 10);
        Dialog dialog = recommend(row(goods, 0), "");
        // An empty price is refused the same way, with its own message.
        assertEquals("请填写推荐价格", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void stepThreeKeepsItsLastRowReachableAfterRecommending() {
        login("13800000001", "123456");
        AnswerStep3Activity step3 = step3();
        RecyclerView goods = step3.findViewById(R.id.recyclerview);
        idleUntil(() -> goods.getAdapter().getItemCount() == 10);
        // A price of 1 passes the market check, so both rows take a recommendation and show their
        // extra label.
        recommend(row(goods, 0), "1");
        recommend(row(goods, 1), "1");
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolling far past the end brings the list to its last row.
        goods.scrollBy(0, 100000);
        View last = row(goods, 9).findViewById(R.id.recommend);
        Rect shown = new Rect();
        // The visible rect is as tall as the button only when the row is not cut off at the bottom
        // edge.
        assertTrue(last.getGlobalVisibleRect(shown) && shown.height() == last.getHeight());
    }

    @Test
    public void stepThreeRenewsAnExpiredToken() {
        UserCache cache = login("13800000001", "123456");
        AnswerStep3Activity step3 = step3();
        RecyclerView goods = step3.findViewById(R.id.recyclerview);
        idleUntil(() -> goods.getAdapter().getItemCount() == 10);
        String expired = cache.getUserSession();
        // The server stops accepting current tokens, so the next request must get a new session.
        server.expireTokens();
        ((BGARefreshLayout) step3.findViewById(R.id.refresh)).beginRefreshing();
        // Refreshing hits the expired token; the wait ends only when the cached session has
        // changed.
        idleUntil(() -> !expired.equals(cache.getUserSession()));
    }

    @Test
    public void stepTwoRefusesEmptyFields() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerStep2Activity.class)
                .putExtra("id", "q1").putExtra("catalog", "notebook").putExtra("names", "[\"处理器\"]");
        Activity step2 = Robolectric.buildActivity(AnswerStep2Activity.class, intent).setup().get();
        View root = step2.getWindow().getDecorView();
        String[][] steps = {{"请填写处理器", "value"}, {"请填写参考价格", "price"}, {"请填写推荐理由", "reason"}};
        // Each tap on next must show the toast for the first empty field and start nothing;
        // filling that field with "1" moves the check on to the next one, in the order value,
        // price, reason.
        for (String[] step : steps) {
            click(step2.findViewById(R.id.next));
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(step2).getNextStartedActivity());
            // The field id is looked up by its resource name, which lets the table hold plain
            // strings.
            type(root, step2.getResources().getIdentifier(step[1], "id", step2.getPackageName()), "1");
        }
        click(step2.findViewById(R.id.next));
        // With all three fields filled, next starts step 3 carrying the catalog and a params JSON
        // whose params object holds the typed value.
        Intent step3 = shadowOf(step2).getNextStartedActivity();
        assertEquals("notebook", step3.getStringExtra("catalog"));
        assertEquals("1", com.google.gson.JsonParser.parseString(step3.getStringExtra("params"))
                .getAsJsonObject().getAsJsonObject("params").get("处理器").getAsString());
    }
}
