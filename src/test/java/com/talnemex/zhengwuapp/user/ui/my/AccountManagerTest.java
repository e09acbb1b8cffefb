/*
 * Drives the account screen reached from the "my" tab while logged in as 张三, and checks each
 * change against the server's stored record for account 1. Every test starts with openAccount,
 * which waits until the name field shows 张三, so later steps act on a screen whose data has loaded.
 * The avatar tests write a real JPEG and hand it back as the photo picker's result. The other
 * tests type into the account screen or its sub-screens, submit, and poll for toasts or for the
 * screen finishing before they read the record again through user().
 */
package com.talnemex.zhengwuapp.user.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.google.gson.JsonObject;
import com.szysky.customize.siv.SImageView;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.common.LecoConstant;
import com.talnemex.zhengwuapp.user.common.UrlConstant;
import com.talnemex.zhengwuapp.user.ui.my.activitys.AccountManagerActivity;
import com.talnemex.zhengwuapp.user.ui.my.activitys.ModifyBindPhoneActivity;
import com.talnemex.zhengwuapp.user.ui.my.activitys.ModifyPwdActivity;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

public class AccountManagerTest extends MyAppTest {
    private AccountManagerActivity account;

    /**
     * Looks the record up afresh on each call, so an idleUntil poll sees changes the app makes
     * after an earlier lookup.
     */
    private static JsonObject user() {
        return server.find("accounts", "id", "1");
    }

    /**
     * Waiting for the name keeps later reads from hitting empty fields before the account data
     * arrives; the screen is also kept in account for text() and the tests.
     */
    private AccountManagerActivity openAccount() {
        openMyTab(true);
        account = tap(R.id.account_manager, AccountManagerActivity.class);
        idleUntil(() -> "张三".equals(text(R.id.name)));
        return account;
    }

    /**
     * Reads from the account screen, so openAccount must have run first.
     */
    private String text(int id) {
        return ((TextView) account.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Idling first lets queued main-thread work finish before the click handler reads the fields.
     */
    private static void click(Activity screen, int id) {
        idle();
        screen.findViewById(id).performClick();
    }

    @Test
    public void thePickedPhotoIsUploadedAndShownAsTheAvatar() throws Exception {
        openAccount();
        click(account, R.id.alter_avatar);
        // The avatar tap must start the picker for a result, and its intent is reused below as the
        // request that the fake result answers.
        ShadowActivity.IntentForResult picker = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(BGAPhotoPickerActivity.class.getName(), picker.intent.getComponent().getClassName());

        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 800x600 bitmap compressed at quality 90 puts a real JPEG on disk for the app to
            // read.
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Only one path is sent, so exactly one stored file is expected afterwards.
        Intent picked = new Intent().putStringArrayListExtra("EXTRA_SELECTED_IMAGES",
                new ArrayList<>(Collections.singletonList(photo.getPath())));
        shadowOf(account).receiveResult(picker.intent, Activity.RESULT_OK, picked);

        // A value starting with api/files/ shows that the upload finished and that the account now
        // points at the stored file.
        idleUntil(() -> user().get("avatar").getAsString().startsWith("api/files/"));
        String url = UrlConstant.SERVER_HOST + user().get("avatar").getAsString();
        // The shown URL is the server host joined to the stored relative path, so the view and the
        // record must agree once loading settles.
        idleUntil(() -> url.equals(((SImageView) account.findViewById(R.id.avatar)).getImageUrl()));
        assertEquals(1, server.list("files").size());
        assertFalse(account.isFinishing());
    }

    @Test
    public void aPhotoThatCannotBeSavedIsNotUploaded() throws Exception {
        openAccount();
        click(account, R.id.alter_avatar);
        ShadowActivity.IntentForResult picker = shadowOf(account).getNextStartedActivityForResult();
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Emptying and deleting the photo folder makes the app's save step fail; listFiles returns
        // null when the folder is absent, hence the empty-array fallback.
        File[] saved = LecoConstant.SDCARD_PATH_PHOTO.listFiles();
        for (File f : saved == null ? new File[0] : saved) {
            f.delete();
        }
        LecoConstant.SDCARD_PATH_PHOTO.delete();
        try {
            shadowOf(account).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                    "EXTRA_SELECTED_IMAGES", new ArrayList<>(Collections.singletonList(photo.getPath()))));
            // The toast is checked without idling first, so the failure has to be reported while
            // the result is being received.
            assertEquals("头像上传失败", ShadowToast.getTextOfLatestToast());
            idle();
            assertEquals(0, server.list("files").size());
        } finally {
            // Recreating the folder in finally keeps later tests from starting with it missing,
            // even when an assertion fails.
            LecoConstant.SDCARD_PATH_PHOTO.mkdirs();
        }
    }

    @Test
    public void backAfterTheSessionRanOutClosesTheScreen() {
        openAccount();
        // the session's last seconds
        cache.setExpires_in(3);
        // Running the main looper for 10 seconds goes past the 3 seconds left, so the session end
        // clears the cached user before back is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(cache.getmUser());
        click(account, R.id.back);
        assertTrue(account.isFinishing());
    }

    @Test
    public void nameEditedIsSavedOnBack() {
        openAccount();
        // Only the name changes and nothing is submitted: the save happens on leaving, and the
        // test waits for the screen to finish before reading real_name.
        type(account, R.id.name, "张三丰");
        click(account, R.id.back);
        idleUntil(account::isFinishing);
        assertEquals("张三丰", user().get("real_name").getAsString());
    }

    @Test
    public void passwordChangesOnlyWithTheRightOldOneAndMatchingNewOnes() {
        openAccount();
        ModifyPwdActivity pwd = tap(account, R.id.modify_pwd, ModifyPwdActivity.class);
        assertEquals("张三", ((TextView) pwd.findViewById(R.id.name)).getText().toString());
        // First attempt: the old password is right but the confirmation differs by one character,
        // and the refusal toast is checked without idling.
        type(pwd, R.id.oldpwd, "123456");
        type(pwd, R.id.new_pwd, "abc123");
        type(pwd, R.id.re_pwd, "abc124");
        click(pwd, R.id.submit);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        // Second attempt: the confirmation now matches but the old password is wrong, so the
        // server refuses it and the screen stays open.
        type(pwd, R.id.oldpwd, "654321");
        type(pwd, R.id.re_pwd, "abc123");
        click(pwd, R.id.submit);
        idleUntil(() -> "旧密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pwd.isFinishing());

        type(pwd, R.id.oldpwd, "123456");
        click(pwd, R.id.submit);
        idleUntil(() -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored password is the lower-case MD5 hex of the new password, not the plain text.
        assertEquals(LecoUtil.md5("abc123").toLowerCase(), user().get("password").getAsString());
        idleUntil(pwd::isFinishing);
    }

    @Test
    public void boundPhoneChangesWithTheSmsCode() {
        openAccount();
        click(account, R.id.modify_phone);
        ShadowActivity.IntentForResult started = shadowOf(account).getNextStartedActivityForResult();
        ModifyBindPhoneActivity bind = Robolectric.buildActivity(ModifyBindPhoneActivity.class, started.intent).setup().get();
        type(bind, R.id.phone, "13900000009");
        click(bind, R.id.get_auth);
        idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read from the server's sms_codes record for this phone, so the test does not
        // depend on how codes are generated.
        String code = server.find("sms_codes", "phone", "13900000009").get("code").getAsString();
        // Picks a wrong code that always differs from the real one: 111111 when the real code is
        // 000000, and 000000 otherwise.
        type(bind, R.id.auth_code, "000000".equals(code) ? "111111" : "000000");
        click(bind, R.id.submit);
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());
        type(bind, R.id.auth_code, code);
        click(bind, R.id.submit);
        idleUntil(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals("13900000009", user().get("bind_phone").getAsString());

        // The two activities are built separately, so the OK result is delivered by hand to the
        // original request, which makes the account screen refresh the masked phone text.
        shadowOf(account).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(LecoUtil.replacePhoneWithStar("13900000009"), text(R.id.phone_bind));
    }
}
