/*
 * getNewVersion reads the installed versionName and sends it, with the platform, to the server on
 * an IO thread; the answer is handled on the main thread. A successful body is turned into a
 * TVersion by passing the untyped map back through Gson. isNewer then decides between a download
 * dialog and, when the user asked for the check, a toast.
 */
package com.talnemex.zhengwuapp.user.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.talnemex.zhengwuapp.user.common.network.Network;
import com.talnemex.zhengwuapp.user.utils.GsonUtil;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Asks the server for the newest version of the app and, when it is newer than the installed
 * one, offers to download it.
 */
public class AppVersionChecker {
    private Activity mActivity;

    public AppVersionChecker(Activity activity) {
        mActivity = activity;
    }

    /**
     * @param type 1 when the user asked: then an up-to-date app or a failed check is told too
     */
    public void getNewVersion(final int type) {
        final String current;
        try {
            // If the package info cannot be read, the check ends silently, whatever the type.
            current = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("os", "android");
        params.put("vernum", current);
        Network.getApiService().getNewVersion(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Automatic checks (any type other than 1) fail without a message.
                        if (type == 1) {
                            LecoUtil.showToast(mActivity, "检查更新失败");
                        }
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        // A non-200 code or an empty body takes the same path as a network error.
                        if (response.code() != 200 || response.body() == null) {
                            onError(null);
                            return;
                        }
                        // The body arrives as Gson's generic maps, so it is written back to JSON
                        // and parsed again to get a typed TVersion.
                        TVersion version = GsonUtil.getGson()
                                .fromJson(GsonUtil.getGson().toJson(response.body()), TVersion.class);
                        // Only a strictly greater server version opens the dialog; its button
                        // opens the url in whichever app handles ACTION_VIEW.
                        if (isNewer(version.getVernum(), current)) {
                            new AlertDialog.Builder(mActivity)
                                    .setTitle("发现新版本 " + version.getVernum())
                                    .setMessage(version.getContent())
                                    .setPositiveButton("立即更新", (dialog, which) -> mActivity.startActivity(
                                            new Intent(Intent.ACTION_VIEW, Uri.parse(version.getUrl()))))
                                    .setNegativeButton("以后再说", null)
                                    .show();
                        } else if (type == 1) {
                            LecoUtil.showToast(mActivity, "已是最新版本");
                        }
                    }
                });
    }

    /** Compares dotted versions part by part as numbers, ignoring a leading "v": "1.10" > "v1.9". */
    public static boolean isNewer(String server, String current) {
        // Lower-casing first lets a leading "V" be stripped as well. Missing parts count as 0, so
        // "1.2" equals "1.2.0".
        String[] a = server.toLowerCase().replaceFirst("^v", "").split("\\.");
        String[] b = current.toLowerCase().replaceFirst("^v", "").split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? number(a[i]) : 0;
            int y = i < b.length ? number(b[i]) : 0;
            // The first differing part decides. For example, "2.0.1" against "2.0": 2 equals 2, 0
            // equals 0, then 1 is greater than 0, so the result is true.
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int number(String part) {
        // Non-digits inside a part are dropped, so "3beta" counts as 3 and "rc" as 0.
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
