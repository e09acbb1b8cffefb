/*
 * Exercises the "my" tab fragment itself: the header logged out and logged in, cache size and
 * clearing, version checks, push broadcasts, the about page, logout, the ad banner, and push
 * binding after login. Each test opens the tab with openMyTab, reads views from tab, and either
 * clicks views directly or uses tap to follow the activity a tap starts. Server records are
 * changed before the tab opens, or before a repeated click, to steer what it shows.
 */
package com.talnemex.zhengwuapp.user.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.szysky.customize.siv.SImageView;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.common.UserCache;
import com.talnemex.zhengwuapp.user.ui.LoginActivity;
import com.talnemex.zhengwuapp.user.ui.WebViewActivity;
import com.talnemex.zhengwuapp.user.ui.WebUrlActivity;
import com.talnemex.zhengwuapp.user.ui.home.fragments.MyFragment;
import com.talnemex.zhengwuapp.user.ui.my.activitys.AboutUsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

public class MyFragmentTest extends MyAppTest {

    /**
     * Reads from the tab's view, so openMyTab must have run first.
     */
    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutTheHeaderAsksToLogInAndOpensLogin() {
        openMyTab(false);
        assertEquals("登录/注册", text(R.id.name));
        assertEquals(View.GONE, tab.findViewById(R.id.logout).getVisibility());
        // tap asserts that the started activity is LoginActivity: while logged out, the header
        // leads to login rather than to account management.
        tap(R.id.account_manager, LoginActivity.class);
    }

    @Test
    public void loggedInTheHeaderShowsNameOrgAndAvatar() {
        // The avatar is set before login so the header receives it with the user data it loads.
        server.find("accounts", "id", "1").addProperty("avatar", "api/files/a.jpg");
        openMyTab(true);
        idleUntil(() -> text(R.id.name).equals("张三"));
        assertEquals("南京华信办公设备有限公司", text(R.id.org));
        assertEquals(com.talnemex.zhengwuapp.user.common.UrlConstant.SERVER_HOST + "api/files/a.jpg", ((SImageView) tab.findViewById(R.id.avatar)).getImageUrl());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.logout).getVisibility());
    }

    @Test
    public void clearCacheEmptiesItAndShowsTheNewSize() throws Exception {
        // A 3 * 1024 byte file in the cache directory shows as 3K; after clearing, the size reads
        // 0K and the file is gone.
        try (FileOutputStream out = new FileOutputStream(new File(app().getCacheDir(), "page.html"))) {
            out.write(new byte[3 * 1024]);
        }
        openMyTab(false);
        assertEquals("3K", text(R.id.cache_size));
        tab.findViewById(R.id.clear_cache).performClick();
        assertEquals("0K", text(R.id.cache_size));
        assertFalse(new File(app().getCacheDir(), "page.html").exists());
    }

    @Test
    public void checkVersionOffersTheNewerOneOrSaysUpToDate() {
        openMyTab(false);
        // The badge appears without any click once the tab has loaded, because the server's
        // version is newer than the app's.
        idleUntil(() -> tab.findViewById(R.id.has_new).getVisibility() == View.VISIBLE);
        assertEquals("发现最新版本", text(R.id.is_new));
        tab.findViewById(R.id.check_version).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("优化报价流程，修复已知问题",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button opens the download URL through a VIEW intent started from the home
        // activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent download = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://download.example/zhengwuapp-1.1.apk", download.getDataString());

        // Setting the server version to 1.0, the app's own version, makes the next check report up
        // to date.
        server.find("versions", "os", "android").addProperty("vernum", "1.0");
        idle();
        tab.findViewById(R.id.check_version).performClick();
        idleUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aServerVersionWithATwoDigitPartShowsTheBadge() {
        // The app is at 1.9 and the server at 1.10; the badge is expected only if each
        // dot-separated part is compared as a number (9 < 10), not as text or as a decimal.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.9";
        server.find("versions", "os", "android").addProperty("vernum", "1.10");
        openMyTab(false);
        idleUntil(() -> tab.findViewById(R.id.has_new).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aPushReachesTheTabOnlyWhileItsViewStands() {
        openMyTab(false);
        Fragment my = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                my = f;
            }
        }
        // While detached the fragment has no view, so the first broadcast must not reach it; after
        // reattaching, only the second message should show.
        home.getSupportFragmentManager().beginTransaction().detach(my).commitNow();
        app().sendBroadcast(new Intent(MyFragment.BAIDUPUSH));
        idle();
        home.getSupportFragmentManager().beginTransaction().attach(my).commitNow();
        // push_msg is static, so the value set here is what the reattached tab should display when
        // the broadcast arrives.
        UserCache.push_msg = "channelId=again";
        app().sendBroadcast(new Intent(MyFragment.BAIDUPUSH));
        idle();
        assertTrue(((TextView) my.getView().findViewById(R.id.baidu_push)).getText().toString().endsWith("channelId=again"));
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheIntroPage() {
        openMyTab(false);
        AboutUsActivity about = tap(R.id.about, AboutUsActivity.class);
        // The version text ends with " 1.0", the version of the app under test.
        assertTrue(((TextView) about.findViewById(R.id.versionName)).getText().toString().endsWith(" 1.0"));
        WebUrlActivity intro = tap(about, R.id.tointro, WebUrlActivity.class);
        assertEquals("行采家介绍", ((TextView) intro.findViewById(R.id.title)).getText().toString());
        // The intro page is checked through the URL the WebView last loaded.
        assertEquals("http://intro.example/stage/about#/",
                shadowOf((android.webkit.WebView) intro.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void logoutClearsTheSessionAndTheTabHearsOfIt() {
        openMyTab(true);
        idle();
        // Idling before the click lets the work that follows login settle first.
        tab.findViewById(R.id.logout).performClick();
        idleUntil(() -> text(R.id.name).equals("登录/注册"));
        assertNull(cache.getUserSession());
        assertNull(cache.getmUser());
        assertEquals(View.GONE, tab.findViewById(R.id.logout).getVisibility());
        tap(R.id.account_manager, LoginActivity.class);
    }

    @Test
    public void afterLogoutTheSessionsEndIsNotToldAgain() {
        openMyTab(true);
        idle();
        // the session's last seconds
        cache.setExpires_in(3);
        // Logging out with 3 seconds left and then running 10 seconds checks that the session's
        // own end does not send a second logout broadcast, so exactly one broadcast carries
        // UPDATED_TYPE_LOGOUT.
        tab.findViewById(R.id.logout).performClick();
        idleUntil(() -> text(R.id.name).equals("登录/注册"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        int logouts = 0;
        for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
            if (sent.getIntExtra(UserCache.UPDATED_TYPE, 0) == UserCache.UPDATED_TYPE_LOGOUT) {
                logouts++;
            }
        }
        assertEquals(1, logouts);
    }

    @Test
    public void theAdBannerOpensTheAd() {
        openMyTab(false);
        BGABanner banner = tab.findViewById(R.id.banner);
        // The banner fills in after the tab opens, and exactly one ad is expected.
        idleUntil(() -> banner.getItemCount() == 1);
        banner.getItemImageView(0).performClick();
        Intent ad = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("http://ads.example.com/training", ad.getStringExtra("url"));
        assertEquals("ad", ad.getStringExtra("type"));
    }

    @Test
    public void loginBindsPushAndTheLabelShowsTheChannel() {
        openMyTab(false);
        LoginActivity login = tap(R.id.account_manager, LoginActivity.class);
        ((EditText) login.findViewById(R.id.user)).setText("13800000001");
        ((EditText) login.findViewById(R.id.pwd)).setText("123456");
        login.findViewById(R.id.submit).performClick();
        idleUntil(login::isFinishing);
        idle();
        // The last push-receive broadcast sent after login carries the channel id that the label
        // must show.
        Intent bind = null;
        for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
            if (PushMessageReceiver.ACTION_RECEIVE.equals(sent.getAction())) {
                bind = sent;
            }
        }
        assertTrue(text(R.id.baidu_push).contains("channelId=" + bind.getStringExtra("channel_id")));
    }

    /**
     * Shorthand for the Robolectric application, used here for files, broadcasts and the package
     * manager.
     */
    private static android.app.Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
