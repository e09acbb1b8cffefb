package com.talnemex.zhengwuapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talnemex.zhengwuapp.user.common.UserCache;
import com.talnemex.zhengwuapp.user.common.util.ACache;
import com.talnemex.zhengwuapp.user.ui.home.activitys.HomeActivity;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the app's tests: the stub server runs on this machine and starts each test from its
 * seed data, and nobody is logged in or has saved a login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("server.host", "http://127.0.0.1:" + server.port() + "/");
    }

    @Before
    public void resetState() throws Exception {
        server.reset();
        Field cache = UserCache.class.getDeclaredField("mCache");
        cache.setAccessible(true);
        cache.set(null, null);
        ACache.get(RuntimeEnvironment.getApplication()).clear();
        // ButterKnife takes clicks again once the main looper runs; the last test's looper is gone.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** Lets the replies still on their way arrive within this test, not in the next one. */
    @After
    public void drainReplies() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            Thread.sleep(150);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until the condition holds: replies arrive on other threads. */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
    }

    /** Starts the app from its home screen. */
    protected static ActivityController<HomeActivity> launch() {
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    /** Starts the app and logs in through UserCache, as the login screen does. */
    protected static UserCache login(String phone, String password) {
        HomeActivity home = launch().get();
        UserCache cache = UserCache.getInstance(home);
        cache.login(phone, password, null);
        idleUntil(() -> cache.getmUser() != null);
        return cache;
    }
}
