/*
 * Drives the login screen under Robolectric against the stub server. Most tests launch the home
 * screen, type into the login form and submit, then idle the main looper until the screen
 * finishes, a toast or dialog appears, or UserCache holds the user. The cases cover a supplier
 * login, a wrong password, empty fields, an account with several organisations, a server that goes
 * away, an account without a name, an account without a phone, and a restart that logs in again
 * from saved credentials. Two tests also reach into the stub server's records and UserCache's
 * static singleton.
 */
package com.talnemex.zhengwuapp.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.talnemex.zhengwuapp.AppTest;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.common.UserCache;
import com.talnemex.zhengwuapp.user.common.util.ACache;
import com.talnemex.zhengwuapp.user.ui.home.activitys.HomeActivity;
import com.talnemex.zhengwuapp.user.ui.my.activitys.ModifyBindPhoneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

public class LoginActivityTest extends AppTest {

    /**
     * Controller of the home screen launched by typeAndSubmit, kept so a test can pause, stop and
     * destroy it before advancing the clock or rebuilding the cache.
     */
    private ActivityController<HomeActivity> home;

    /**
     * Launches the home screen first, then builds a separate login screen, fills both fields and
     * taps submit; the request it starts finishes only when the caller idles the looper.
     */
    private LoginActivity typeAndSubmit(String user, String password) {
        home = launch();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user)).setText(user);
        ((EditText) login.findViewById(R.id.pwd)).setText(password);
        login.findViewById(R.id.submit).performClick();
        return login;
    }

    @Test
    public void supplierLogsInAndTheScreenClosesWithOk() {
        LoginActivity login = typeAndSubmit("13800000001", "123456");
        // The screen finishes only once the server's reply has been handled, so the looper is
        // idled until then instead of checking right after the click.
        idleUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        UserCache cache = UserCache.getInstance(login);
        // The user record arrives after the session, so it gets its own wait before the
        // organisation name is read.
        idleUntil(() -> cache.getmUser() != null);
        assertEquals("南京华信办公设备有限公司", cache.getmUser().getOrg_name());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = typeAndSubmit("13800000001", "654321");
        // The toast text is the server's own message; the screen must stay open and no session may
        // be stored.
        idleUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!login.isFinishing());
        assertNull(UserCache.getInstance(login).getUserSession());
    }

    @Test
    public void emptyFieldsAreRefusedWithoutARequest() {
        LoginActivity login = typeAndSubmit("", "123456");
        // With the user field empty the check fails before any request, so the toast is there
        // right after the click without idling.
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.user)).setText("13800000001");
        ((EditText) login.findViewById(R.id.pwd)).setText("");
        // Pending main-looper work from the first attempt is run before the second click, so the
        // toast read next belongs to the missing password.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        login.findViewById(R.id.submit).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // No dialog of any kind appeared, which shows that neither attempt got as far as a
        // request.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void accountWithSeveralOrgsChoosesOneInTheOrgDialog() {
        LoginActivity login = typeAndSubmit("13800000002", "123456");
        // This account has two organisations, so instead of finishing, the screen shows its
        // OrgDialog and waits for a choice.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof LoginActivity.OrgDialog);
        Dialog orgs = ShadowDialog.getLatestDialog();
        RecyclerView list = orgs.findViewById(R.id.recyclerview);
        // The list fills after the dialog opens, so the test waits for both rows before reading
        // the second one.
        idleUntil(() -> list.getChildCount() == 2);
        assertEquals("苏州市第一中学", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());
        list.getChildAt(0).performClick();
        idleUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // one countdown runs the session's 7200 s, though the org choice restarts it
        UserCache cache = UserCache.getInstance(login);
        // The home screen is torn down before the clock is moved, so only the session timer is
        // left to act on the cache.
        home.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4000));
        // 4000 s is less than 7200 s, so the session must still be there.
        assertNotNull(cache.getUserSession());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3300));
        // 4000 s plus 3300 s makes 7300 s, past the 7200 s, so the session must be gone by now; a
        // second, later timer would still hold it.
        assertNull(cache.getUserSession());
    }

    @Test
    public void orgChoiceThatCannotReachTheServerSaysLoginFailed() throws Exception {
        LoginActivity login = typeAndSubmit("13800000002", "123456");
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof LoginActivity.OrgDialog);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
        idleUntil(() -> list.getChildCount() == 2);
        // The port is kept so that the server restarted in the finally block listens where the
        // stopped one did, whether or not the assertions pass.
        int port = server.port();
        server.stop();
        try {
            // With the server stopped, the request for the chosen organisation fails; the screen
            // shows a login-failed toast and stays open.
            list.getChildAt(0).performClick();
            idleUntil(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(!login.isFinishing());
        } finally {
            server = StubServer.start(port);
        }
    }

    @Test
    public void cacheFirstMadeFromTheAppContextLogsInAndSavesTheLogin() {
        // The cache is created from the application context, before any activity exists, and logs
        // in by itself.
        UserCache cache = UserCache.getInstance(RuntimeEnvironment.getApplication());
        cache.login("13800000001", "123456", null);
        idleUntil(() -> cache.getmUser() != null);
        // A completed login stores the phone number in ACache under the key "phone".
        assertEquals("13800000001", ACache.get(RuntimeEnvironment.getApplication()).getAsString("phone"));
    }

    @Test
    public void accountWithoutANameSavesItAndLogsIn() {
        LoginActivity login = typeAndSubmit("13800000003", "123456");
        // The dialog that asks for a name is recognised by its nick field, because other dialogs
        // can open before it.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.nick) != null);
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        nameDialog.findViewById(R.id.submit).performClick();
        // An empty name is refused with a toast and the dialog stays up for a second try.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) nameDialog.findViewById(R.id.nick)).setText("王五");
        nameDialog.findViewById(R.id.submit).performClick();
        idleUntil(login::isFinishing);
        // The typed name must be saved on the server's record for the account "noname".
        assertEquals("王五", server.find("accounts", "account", "noname").get("real_name").getAsString());
    }

    @Test
    public void accountWithoutAPhoneIsSentToBindOne() {
        LoginActivity login = typeAndSubmit("nophone", "123456");
        // An account with no phone makes the login screen start the phone-binding screen for a
        // result instead of finishing.
        idleUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        assertEquals(ModifyBindPhoneActivity.class.getName(),
                shadowOf(login).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(111, shadowOf(login).peekNextStartedActivityForResult().requestCode);
    }

    @Test
    public void appStartedAgainLogsInWithTheSavedCredentials() throws Exception {
        LoginActivity login = typeAndSubmit("13800000001", "123456");
        idleUntil(login::isFinishing);
        UserCache first = UserCache.getInstance(login);
        idleUntil(() -> first.getmUser() != null);
        // the app's process ends: its screens and its UserCache go
        home.pause().stop().destroy();
        // Setting UserCache's static mCache to null makes the next getInstance build a new cache,
        // as it would after a process restart, so this cache can only log in from what the first
        // login saved.
        java.lang.reflect.Field single = UserCache.class.getDeclaredField("mCache");
        single.setAccessible(true);
        single.set(null, null);
        UserCache cache = UserCache.getInstance(launch().get());
        idleUntil(() -> cache.getmUser() != null);
        // The real name comes back from the server, which shows that the new cache logged in again
        // rather than reusing memory.
        assertEquals("张三", cache.getmUser().getReal_name());
    }
}
