package com.talnemex.zhengwuapp.user.ui.quote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jpeng.jptabbar.JPTabBar;
import com.talnemex.zhengwuapp.AppTest;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.common.LecoConstant;
import com.talnemex.zhengwuapp.user.common.UserCache;
import com.talnemex.zhengwuapp.user.ui.home.activitys.HomeActivity;
import com.talnemex.zhengwuapp.user.ui.home.fragments.QuoteFragment;
import com.talnemex.zhengwuapp.user.ui.quote.activitys.FilesAndAptActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.Consumer;

/**
 * What the quote tests share: the quotes tab of the launcher, logged in as the supplier, and the
 * screens it opens.
 */
public abstract class QuoteTest extends AppTest {
    protected HomeActivity home;

    /** The tab keeps its search text and time state in statics, which outlive a test. */
    @Before
    public void clearTabState() throws Exception {
        for (String name : new String[] {"queryStr", "timeState"}) {
            Field field = QuoteFragment.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, "");
        }
    }

    /** Starts the app logged in as the supplier on the quotes tab, with the enquiries loaded. */
    protected void openQuotesTab() {
        home = launch().get();
        ((JPTabBar) home.findViewById(R.id.tabbar)).setSelectTab(1);
        UserCache cache = UserCache.getInstance(home);
        cache.login("13800000001", "123456", null);
        idleUntil(() -> rows() == 10);
    }

    protected QuoteFragment tab() {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof QuoteFragment) {
                return (QuoteFragment) f;
            }
        }
        throw new AssertionError("no quotes tab");
    }

    /** The list shown under the tab. */
    protected RecyclerView list() {
        for (Fragment f : tab().getChildFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f.getView().findViewById(R.id.recyclerview);
            }
        }
        throw new AssertionError("no list shown");
    }

    protected int rows() {
        RecyclerView.Adapter adapter = list().getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps a view; ButterKnife takes the next tap once the main looper has run. */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected void search(String keyword) {
        type(home, R.id.search_et, keyword);
        ((EditText) home.findViewById(R.id.search_et)).onEditorAction(3);
    }

    protected static void waitForToast(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Searches the list for the package and taps the row's button; returns the screen it starts. */
    protected <T extends Activity> T openFromList(String keyword, int button, Class<T> screen) {
        search(keyword);
        idleUntil(() -> rows() == 1);
        tap(row(list(), 0).findViewById(button));
        ShadowActivity shadow = shadowOf(home);
        idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        shadow.getNextStartedActivity();
        Intent intent = shadow.getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps `button` on `quote` and picks the file `name` from the picker's `list`. */
    protected static void pickResponseFile(Activity quote, int button, int list, String name) {
        tap(quote.findViewById(button));
        forResult(quote, FilesAndAptActivity.class, picker -> {
            pick(picker, list, name);
            tap(picker.findViewById(R.id.submit));
        });
    }

    /**
     * Waits for the screen `from` to start `screen` for a result, runs it with `use` (which ends
     * by tapping its submit) and hands its result back.
     */
    protected static <T extends Activity> void forResult(Activity from, Class<T> screen, Consumer<T> use) {
        ShadowActivity shadow = shadowOf(from);
        idleUntil(() -> shadow.peekNextStartedActivityForResult() != null
                && shadow.peekNextStartedActivityForResult().requestCode >= 0);
        Intent intent = shadow.getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T started = Robolectric.buildActivity(screen, intent).setup().get();
        use.accept(started);
        shadow.receiveResult(intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A file in the app's folder, where the pickers list local files. */
    protected static void localFile(String name) throws Exception {
        new File(LecoConstant.DIR).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(LecoConstant.DIR, name))) {
            out.write(("content of " + name).getBytes("UTF-8"));
        }
    }

    /** Picks in an open file picker the row of a list (R.id.apt_list or R.id.file_list). */
    protected static void pick(Activity picker, int list, String name) {
        RecyclerView files = picker.findViewById(list);
        idleUntil(() -> files.getAdapter().getItemCount() > 0);
        for (int i = 0; i < files.getAdapter().getItemCount(); i++) {
            if (text(row(files, i), R.id.file_name).equals(name)) {
                tap(row(files, i).findViewById(R.id.checked));
                return;
            }
        }
        throw new AssertionError("no file " + name);
    }

    /** Asks for the SMS code on a quote screen and types the one the server sent. */
    protected void typeSmsCode(Activity screen) {
        tap(screen.findViewById(R.id.send_auth));
        waitForToast("验证码已发送");
        type(screen, R.id.auth_code, server.find("sms_codes", "phone", "13800000001").get("code").getAsString());
    }
}
