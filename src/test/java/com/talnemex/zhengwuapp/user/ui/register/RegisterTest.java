/*
 * Drives registration end to end under Robolectric, starting from a built LoginActivity and
 * building each next screen from the intent the previous one started. The private helpers chain:
 * step2 passes step 1 with a phone, step3 passes step 2 with the code read from the server's
 * sms_codes, and relate fills step 3 and returns whichever relate screen the account leads to.
 * next waits on the main looper for a started activity, and settle waits for the screen's
 * BaseActivity subscription to end. step2 sets the login field, which tests read to see whether
 * registering logged the user in.
 */
package com.talnemex.zhengwuapp.user.ui.register;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talnemex.zhengwuapp.AppTest;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.base.activitys.BaseActivity;
import com.talnemex.zhengwuapp.user.ui.LoginActivity;
import com.talnemex.zhengwuapp.user.ui.register.activity.RegisterEndActivity;
import com.talnemex.zhengwuapp.user.ui.register.activity.RegisterStep1Activity;
import com.talnemex.zhengwuapp.user.ui.register.activity.RegisterStep2Activity;
import com.talnemex.zhengwuapp.user.ui.register.activity.RegisterStep3Activity;
import com.talnemex.zhengwuapp.user.ui.register.activity.Relate2Activity;
import com.talnemex.zhengwuapp.user.ui.register.activity.RelateActivity;
import com.talnemex.zhengwuapp.user.ui.register.activity.RelateOtherActivity;
import com.talnemex.zhengwuapp.user.ui.register.activity.RelateRegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import rx.Subscription;

/** Registering from the login screen's "register", as a new user would. */
public class RegisterTest extends AppTest {
    /**
     * The phone used for the new-user paths; relate always registers with it.
     */
    private static final String NEW_PHONE = "13900000001";
    /**
     * Set by every step2 call, so each test that reaches a register screen has a login screen to
     * check for finishing.
     */
    private LoginActivity login;

    @Test
    public void newPhoneGetsACodeAndOnlyTheRightOneGoesOn() {
        RegisterStep2Activity step2 = step2(NEW_PHONE);
        assertTrue(text(step2, R.id.msg_tip).contains(NEW_PHONE));
        String code = code(NEW_PHONE);
        // Prefixing "0" yields a longer string that cannot equal the code, so next stays on step 2
        // and shows the tip.
        type(step2, R.id.auth_code, "0" + code);
        step2.findViewById(R.id.next_step).performClick();
        idleUntil(() -> step2.findViewById(R.id.tip_tv).getVisibility() == View.VISIBLE);
        assertNull(shadowOf(step2).getNextStartedActivity());

        type(step2, R.id.auth_code, code);
        step2.findViewById(R.id.next_step).performClick();
        RegisterStep3Activity step3 = next(step2, RegisterStep3Activity.class);
        // Step 3 receives the accepted code in the smsCode extra.
        assertEquals(code, step3.getIntent().getStringExtra("smsCode"));
        assertEquals(NEW_PHONE, text(step3, R.id.account));
    }

    @Test
    public void afterTheCountdownTheCodeIsSentAgain() {
        RegisterStep2Activity step2 = step2(NEW_PHONE);
        TextView getAuth = step2.findViewById(R.id.get_auth);
        // Disabled while the first send's countdown runs.
        assertFalse(getAuth.isEnabled());
        String first = code(NEW_PHONE);
        // 61 s of looper time outlasts the 60 s countdown, whose start shows as (60) below, so the
        // button offers to resend.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新发送", getAuth.getText().toString());
        getAuth.performClick();
        // Waits until the server stores a different code for the phone, which proves that a second
        // send happened.
        idleUntil(() -> !first.equals(code(NEW_PHONE)));
        assertEquals("重新发送(60)", getAuth.getText().toString());
    }

    @Test
    public void codeInAnIncomingSmsFillsTheField() throws Exception {
        RegisterStep2Activity step2 = step2(NEW_PHONE);
        String code = code(NEW_PHONE);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // The body wraps the code in other text, so step 2 has to pick the code out of the
        // message.
        sms.putExtra("pdus", new Object[]{pdu("10690000", "【政务采购】您的验证码是" + code + "，5分钟内有效")});
        // Sent through the application, so a receiver that step 2 registered gets it as a real
        // incoming SMS.
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        idleUntil(() -> code.equals(text(step2, R.id.auth_code)));
    }

    @Test
    public void takenAccountShowsSuggestionsAndIsRefused() {
        RegisterStep3Activity step3 = step3(NEW_PHONE);
        type(step3, R.id.name, "王小明");
        type(step3, R.id.pwd, "abc123");
        // supplier1 already exists in the server's accounts, so checking this name shows the tip
        // and suggestions.
        type(step3, R.id.account, "supplier1");
        idleUntil(() -> step3.findViewById(R.id.account_tip).getVisibility() == View.VISIBLE);
        RecyclerView suggestions = step3.findViewById(R.id.recommend_list);
        idleUntil(() -> suggestions.getChildCount() == 3);
        // The first suggestion is the phone followed by one lowercase letter.
        assertTrue(((TextView) suggestions.getChildAt(0)).getText().toString().matches(NEW_PHONE + "[a-z]"));
        step3.findViewById(R.id.next).performClick();
        assertEquals("账号不可用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(step3).getNextStartedActivity());
    }

    @Test
    public void emptyAccountPasswordOrNameAreRefused() {
        RegisterStep3Activity step3 = step3(NEW_PHONE);
        // The fields are checked in order (account, password, name); each click reports only the
        // first one still empty.
        type(step3, R.id.account, "");
        clickNext(step3);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(step3, R.id.account, "newshop");
        clickNext(step3);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(step3, R.id.pwd, "abc123");
        clickNext(step3);
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(step3).getNextStartedActivity());
    }

    @Test
    public void newAccountRelatedToOneOfSeveralOrgsIsRegisteredAndLoggedIn() {
        // On a new phone, the account 苏州 leads to the relate screen that lists several
        // organisations.
        RelateActivity relate = relate("苏州", RelateActivity.class);
        RecyclerView orgs = relate.findViewById(R.id.recyclerview);
        idleUntil(() -> orgs.getChildCount() == 2);
        relate.findViewById(R.id.bottom_button).performClick();
        // Submitting with no organisation picked only shows a toast.
        assertEquals("请选择关联单位", ShadowToast.getTextOfLatestToast());
        orgs.getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        relate.findViewById(R.id.bottom_button).performClick();
        // The login screen finishing marks that the new account got logged in.
        idleUntil(login::isFinishing);
        assertTrue(relate.isFinishing());
        JsonObject account = server.find("accounts", "account", "苏州");
        assertEquals("王小明", account.get("real_name").getAsString());
        // orgs is stored as a JSON array of id strings; picking the second row stores 103.
        assertEquals("[\"103\"]", account.get("orgs").toString());
    }

    @Test
    public void newAccountRelatedToTheOnlyMatchingOrgIsRegisteredAndLoggedIn() {
        // The account 明达 matches a single organisation, so the one-choice screen opens, naming it
        // in the tip.
        Relate2Activity relate = relate("明达", Relate2Activity.class);
        assertTrue(text(relate, R.id.relate_tip).contains("无锡明达电器有限公司"));
        relate.findViewById(R.id.submit).performClick();
        idleUntil(login::isFinishing);
        assertTrue(relate.isFinishing());
        assertEquals("[\"104\"]", server.find("accounts", "account", "明达").get("orgs").toString());
    }

    @Test
    public void accountTakenMeanwhileIsRefusedWithTheServersMessage() {
        Relate2Activity relate = relate("明达", Relate2Activity.class);
        // Adds an account with the same name after step 3 already accepted it, so only the final
        // submit meets the clash.
        JsonObject other = server.find("accounts", "account", "supplier1").deepCopy();
        other.addProperty("account", "明达");
        server.list("accounts").add(other);
        relate.findViewById(R.id.submit).performClick();
        idleUntil(() -> "账号已存在".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open after the refusal.
        assertFalse(relate.isFinishing());
    }

    @Test
    public void newAccountRelatedToAnOrgFoundBySearchIsRegistered() {
        // newshop leads to the screen where the user searches for an organisation.
        RelateOtherActivity relate = relate("newshop", RelateOtherActivity.class);
        // Waits for the screen's first request before typing, so its answer cannot overwrite the
        // search.
        settle(relate);
        EditText org = relate.findViewById(R.id.org_tv);
        org.setText("华信");
        org.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView orgs = relate.findViewById(R.id.recyclerview);
        // The search returns exactly one organisation.
        idleUntil(() -> orgs.getChildCount() == 1);
        orgs.getChildAt(0).performClick();
        assertEquals("南京华信办公设备有限公司", org.getText().toString());
        // Picking a result fills the field and hides the result list.
        assertEquals(View.GONE, relate.findViewById(R.id.scrollView).getVisibility());
        type(relate, R.id.real_name, "王小明");
        // Lets the looper run so that the next click is taken.
        shadowOf(getMainLooper()).idle();
        relate.findViewById(R.id.bottom_button).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("注册成功，请登录", ((TextView) done.findViewById(R.id.content_tv)).getText().toString());
        done.findViewById(R.id.submit).performClick();
        // Confirming the success dialog closes the relate screen.
        assertTrue(relate.isFinishing());
        assertEquals("[\"101\"]", server.find("accounts", "account", "newshop").get("orgs").toString());

        // no login here: the user logs in on the login screen left open
        assertFalse(login.isFinishing());
        type(login, R.id.user, "newshop");
        type(login, R.id.pwd, "abc123");
        login.findViewById(R.id.submit).performClick();
        // The account just registered logs in with its password.
        idleUntil(login::isFinishing);
    }

    @Test
    public void anOrgPickedWhileTypingStaysPickedAndTheListKeepsOneDivider() {
        RelateOtherActivity relate = relate("newshop", RelateOtherActivity.class);
        settle(relate);
        RecyclerView orgs = relate.findViewById(R.id.recyclerview);
        // Opens the full organisation list.
        relate.findViewById(R.id.org_xl).performClick();
        idleUntil(() -> orgs.getChildCount() > 1);
        // Typing while the list is open; the pick below must survive whatever the typing sets off.
        type(relate, R.id.org_tv, "南京");
        orgs.getChildAt(0).performClick();
        // Two seconds of looper time let any delayed work from the typing run before the screen
        // settles.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle(relate);
        relate.findViewById(R.id.org_xl).performClick();
        // Reopening the list must not add a second divider.
        assertEquals(1, orgs.getItemDecorationCount());
        shadowOf(getMainLooper()).idle();
        // Closes the list again before submitting.
        relate.findViewById(R.id.org_xl).performClick();
        type(relate, R.id.real_name, "王小明");
        shadowOf(getMainLooper()).idle();
        relate.findViewById(R.id.bottom_button).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("注册成功，请登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_tv)).getText().toString());
    }

    @Test
    public void phoneWithAnAccountTakesTheExistingAccountBranch() {
        // This phone already belongs to supplier1, so step 3 shows the existing-account branch.
        RegisterStep3Activity step3 = step3("13800000001");
        idleUntil(() -> step3.findViewById(R.id.has_account).getVisibility() == View.VISIBLE);
        assertEquals("supplier1", text(step3, R.id.account_bind));
        step3.findViewById(R.id.next).performClick();
        RelateRegisterActivity end = next(step3, RelateRegisterActivity.class);
        // The existing user's id 1 goes on to the next screen.
        assertEquals("1", end.getIntent().getStringExtra("userId"));
        RecyclerView orgs = end.findViewById(R.id.recyclerview);
        idleUntil(() -> orgs.getChildCount() == 1);
        orgs.getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
        end.findViewById(R.id.bottom_button).performClick();
        // Binding finishes this screen and step 3 but leaves the login screen open, since no login
        // happens here.
        idleUntil(end::isFinishing);
        assertTrue(step3.isFinishing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void knownUserWithoutAnAccountRegistersOneAndLogsIn() {
        // A phone the server knows as a user that has no account yet.
        RegisterStep3Activity step3 = step3("13800000005");
        EditText name = step3.findViewById(R.id.name);
        // The name is filled from the server and the field is locked.
        idleUntil(() -> !name.isEnabled());
        assertEquals("王五", name.getText().toString());
        type(step3, R.id.account, "wangwu");
        type(step3, R.id.pwd, "abc123");
        step3.findViewById(R.id.next).performClick();
        RegisterEndActivity end = next(step3, RegisterEndActivity.class);
        RecyclerView orgs = end.findViewById(R.id.recyclerview);
        idleUntil(() -> orgs.getChildCount() == 2);
        orgs.getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        end.findViewById(R.id.bottom_button).performClick();
        idleUntil(login::isFinishing);
        JsonObject account = server.find("accounts", "account", "wangwu");
        // The new account keeps the known user's id 5.
        assertEquals("5", account.get("id").getAsString());
        assertEquals("[\"101\"]", account.get("orgs").toString());
        // The pending register record for the phone is gone once the account exists.
        assertNull(server.find("register", "phone", "13800000005"));
    }

    /** From the login screen's "register", the phone typed in step 1: step 2, the code sent. */
    private RegisterStep2Activity step2(String phone) {
        // A fresh login screen every call; tests later check it for finishing.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register).performClick();
        // Clicking register starts step 1, which next builds from the started intent.
        RegisterStep1Activity step1 = next(login, RegisterStep1Activity.class);
        type(step1, R.id.phone, phone);
        step1.findViewById(R.id.next_step).performClick();
        return next(step1, RegisterStep2Activity.class);
    }

    /** Step 2 passed with the code the server sent: step 3, its first check of the account done. */
    private RegisterStep3Activity step3(String phone) {
        RegisterStep2Activity step2 = step2(phone);
        type(step2, R.id.auth_code, code(phone));
        step2.findViewById(R.id.next_step).performClick();
        RegisterStep3Activity step3 = next(step2, RegisterStep3Activity.class);
        // Waits for step 3's first account check, which decides what step 3 shows, for example the
        // existing-account branch.
        settle(step3);
        return step3;
    }

    /** A new phone's step 3 filled in with the account: the relate screen it leads to. */
    private <T extends Activity> T relate(String account, Class<T> screen) {
        RegisterStep3Activity step3 = step3(NEW_PHONE);
        type(step3, R.id.name, "王小明");
        type(step3, R.id.account, account);
        type(step3, R.id.pwd, "abc123");
        step3.findViewById(R.id.next).performClick();
        return next(step3, screen);
    }

    /** Waits for the screen the activity starts, checks it and builds it. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // peek leaves the intent queued; the get below then takes it, so a later next on the same
        // screen sees only newer starts.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup takes the screen through create, start and resume, so its views and first requests
        // are live.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits until the screen's last request has been answered. */
    private static void settle(Activity screen) {
        // Polls BaseActivity's private mSubscription by reflection; isUnsubscribed turns true once
        // the request finishes.
        idleUntil(() -> {
            try {
                Field f = BaseActivity.class.getDeclaredField("mSubscription");
                f.setAccessible(true);
                return ((Subscription) f.get(screen)).isUnsubscribed();
            } catch (ReflectiveOperationException e) {
                // A missing field fails the test instead of leaving the wait to run on.
                throw new AssertionError(e);
            }
        });
    }

    /**
     * Runs the looper before clicking, so the click is taken after the previous one.
     */
    private static void clickNext(Activity step3) {
        shadowOf(getMainLooper()).idle();
        step3.findViewById(R.id.next).performClick();
    }

    private static String code(String phone) {
        // Reads the code the server stored for the phone, the one a real user would get by SMS.
        return server.find("sms_codes", "phone", phone).get("code").getAsString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A GSM SMS-DELIVER PDU from the sender with the text in UCS-2. */
    private static byte[] pdu(String from, String text) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Header octets: 0 for no service-centre address, 0x04 for a deliver message, the sender's
        // digit count, and 0x81 as the address type.
        out.write(new byte[]{0, 0x04, (byte) from.length(), (byte) 0x81});
        // An odd number of digits gets a trailing F; the 8 digits of 10690000 need none.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            // Semi-octets are swapped within each pair: "10" is written as 0x01 and "69" as 0x96.
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        // Protocol id 0, data coding 0x08 for UCS-2, then a seven-octet service-centre timestamp.
        out.write(new byte[]{0, 0x08, 0x42, 0x10, 0x10, 0, 0, 0, 0});
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // In UCS-2 the user-data length counts octets, two per character.
        out.write(body.length);
        out.write(body);
        return out.toByteArray();
    }
}
