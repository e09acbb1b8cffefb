/*
 * Robolectric tests that open a notice from the home screen's list, drive its share sheet to Weibo
 * and WeChat, and open an ad from the banner. They check the URL each page loads and the notice
 * carried in the starting intent. They also check that a title set from the page's script leaves
 * sharing visible on the three notice page classes but not on an ad page. openList launches the
 * home activity into the shared home field and waits for ten rows. openFirstNotice taps row 0 and
 * builds the page from the intent that home recorded, so openList must run before shadowOf(home)
 * is read.
 */
package com.talnemex.zhengwuapp.user.ui.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.talnemex.zhengwuapp.AppTest;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.common.UserCache;
import com.talnemex.zhengwuapp.user.model.TNotice;
import com.talnemex.zhengwuapp.user.ui.WebViewActivity;
import com.talnemex.zhengwuapp.user.ui.home.activitys.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * A notice's page opened from the notices tab, its share sheet, and the tab's ad banner.
 */
public class NoticePageTest extends AppTest {
    /**
     * Set by openList; openFirstNotice and the banner test read the started intent from this
     * activity.
     */
    private HomeActivity home;

    private RecyclerView openList() {
        home = launch().get();
        RecyclerView list = home.findViewById(R.id.recyclerview);
        // Waits until the adapter is attached and holds exactly 10 notices, so position 0 exists
        // before it is tapped.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        return list;
    }

    /** Taps the first notice and opens the page it starts. */
    private Notice1WebActivity openFirstNotice() {
        openList().getLayoutManager().findViewByPosition(0).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The tap only records the start; the page is built from that recorded intent and taken
        // through its lifecycle by setup().
        return Robolectric.buildActivity(Notice1WebActivity.class, intent).setup().get();
    }

    private static String loadedUrl(android.app.Activity page) {
        // Reads the URL last passed to the page's WebView, which is how the tests see whether the
        // user's token was appended.
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** Opens the share sheet of the page and taps one of its targets. */
    private static void share(Notice1WebActivity page, int target) {
        // Idles the main looper first so pending work on the page runs before the share button is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.share).performClick();
        // The target view is looked up in the latest dialog, so the share sheet must be that
        // dialog when the click happens.
        ShadowDialog.getLatestDialog().findViewById(target).performClick();
    }

    @Test
    public void tappingANoticeOpensItsPageWithTheUsersToken() {
        UserCache user = login("13800000001", "123456");
        Notice1WebActivity page = openFirstNotice();
        TNotice notice = (TNotice) page.getIntent().getSerializableExtra("data");
        assertEquals("南京市玄武区人民医院医用空调采购项目公开招标公告", notice.getTitle());
        assertTrue(notice.getUrl().endsWith("/api/notices/1/page"));
        // For a logged-in user the loaded URL is the notice URL plus ?token= and the session, e.g.
        // .../api/notices/1/page?token=<session>; the ad test below checks that an ad's URL gets
        // no token.
        assertEquals(notice.getUrl() + "?token=" + user.getUserSession(), loadedUrl(page));
        assertEquals("公告详情", ((TextView) page.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void theShareSheetSendsThePageToWeiboAndWeChat() {
        Notice1WebActivity page = openFirstNotice();
        assertEquals(View.VISIBLE, page.findViewById(R.id.share).getVisibility());

        share(page, R.id.sina);
        // The Weibo target ends in an AlertDialog; its positive button leads to the success toast
        // and a chooser intent.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("微博授权成功", ShadowToast.getTextOfLatestToast());
        Intent chooser = shadowOf(page).getNextStartedActivity();
        // The chooser wraps the real send intent in EXTRA_INTENT; its EXTRA_TEXT is the title, a
        // space and the share URL carrying forShare=true instead of a token.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("南京市玄武区人民医院医用空调采购项目公开招标公告 http://"));
        assertTrue(text, text.endsWith("/api/notices/1/page?forShare=true"));

        share(page, R.id.sina);
        // This wait also requires isShowing, since the latest dialog from the first round is still
        // an AlertDialog.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("微博授权已取消", ShadowToast.getTextOfLatestToast());

        // The served WeChat SDK hands the page to WeChat: to a chat, then to the moments.
        share(page, R.id.wechat);
        Intent message = messageToWeChat();
        assertEquals("南京市玄武区人民医院医用空调采购项目公开招标公告", message.getStringExtra("_wxobject_title"));
        assertEquals(text.substring(text.indexOf("http://")), message.getStringExtra("_wxwebpageobject_webpageUrl"));
        // Scene 0 is asserted for the chat target and 1 for the moments target; the default -1
        // makes a missing extra fail.
        assertEquals(0, message.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        share(page, R.id.wechat_circle);
        assertEquals(1, messageToWeChat().getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }

    private static Intent messageToWeChat() {
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // keep the intent it polled.
        Intent[] sent = new Intent[1];
        // Polls the application's started activities, not the page's, and stops at the first
        // non-null intent.
        idleUntil(() -> (sent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("com.tencent.mm", sent[0].getComponent().getPackageName());
        return sent[0];
    }

    /** Lets the page's script call the bridge with its title once the page has loaded. */
    private static void pageSetsTitle(android.app.Activity page, String title) throws Exception {
        WebView web = page.findViewById(R.id.webview);
        // Reporting progress 100 through the chrome client stands for the page finishing its load
        // before the script calls the bridge.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        // The bridge registered under the name android is typed as Object here, so setWebTitle is
        // looked up and called by reflection.
        bridge.getClass().getMethod("setWebTitle", String.class).invoke(bridge, title);
        idleUntil(() -> title.equals(((TextView) page.findViewById(R.id.title)).getText().toString()));
    }

    @Test
    public void theTitleFromThePageKeepsSharingOnANoticeAndNotOnAnAd() throws Exception {
        login("13800000001", "123456");
        // A copy of the notice's intent is retargeted at each page class in turn, so the same
        // notice data opens all three.
        Intent notice = new Intent(openFirstNotice().getIntent());
        for (Class<?> kind : new Class<?>[] {Notice1WebActivity.class, Notice2WebActivity.class, Notice3WebActivity.class}) {
            notice.setClass(RuntimeEnvironment.getApplication(), kind);
            android.app.Activity page = Robolectric.buildActivity((Class<android.app.Activity>) kind, notice).setup().get();
            pageSetsTitle(page, "招标公告正文");
            assertEquals(kind.getSimpleName(), View.VISIBLE, page.findViewById(R.id.share).getVisibility());
        }

        Intent ad = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "广告详情").putExtra("url", "http://ads.example.com/office-supplies").putExtra("type", "ad");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, ad).setup().get();
        pageSetsTitle(page, "办公用品");
        assertEquals(View.GONE, page.findViewById(R.id.share).getVisibility());
    }

    @Test
    public void tappingAnAdOpensItWithoutTheUsersToken() {
        login("13800000001", "123456");
        openList();
        BGABanner banner = home.findViewById(R.id.banner);
        // The banner must hold its 2 items before the first image view can be tapped.
        idleUntil(() -> banner.getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        banner.getItemImageView(0).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        WebViewActivity ad = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("广告详情", ((TextView) ad.findViewById(R.id.title)).getText().toString());
        // Unlike a notice, the ad's URL is loaded exactly as given, without ?token=.
        assertEquals("http://ads.example.com/office-supplies", loadedUrl(ad));
    }
}
