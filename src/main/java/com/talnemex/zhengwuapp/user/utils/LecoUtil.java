package com.talnemex.zhengwuapp.user.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small helpers the screens share: toasts, network and storage state, the keyboard, hashing and
 * the formats of prices, phone numbers and times.
 */
public class LecoUtil {
    private static final Pattern SMS_CODE = Pattern.compile("(?<!\\d)\\d{4,8}(?!\\d)");

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isSDcardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void hideInput(Context context, View view) {
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Upper-case hex MD5 of the UTF-8 bytes. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 13812345678 gives 138****5678; null gives "", numbers shorter than 7 stay as they are. */
    public static String replacePhoneWithStar(String phone) {
        if (phone == null) {
            return "";
        }
        if (phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** The first run of 4 to 8 digits in the message, or null when there is none. */
    public static String parseCodeFromSMS(String smsBody) {
        if (smsBody == null) {
            return null;
        }
        Matcher matcher = SMS_CODE.matcher(smsBody);
        return matcher.find() ? matcher.group() : null;
    }

    /** n different random numbers from min to max, both included. */
    public static int[] randomCommon(int min, int max, int n) {
        List<Integer> pool = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            pool.add(i);
        }
        Collections.shuffle(pool);
        int[] result = new int[n];
        for (int i = 0; i < n; i++) {
            result[i] = pool.get(i);
        }
        return result;
    }

    /** Two decimals: 1234.5 gives "1234.50". */
    public static String formatDouble(double value) {
        return String.format(Locale.CHINA, "%.2f", value);
    }

    /** A price in text with two decimals; text that is not a number is returned as it is. */
    public static String formatStrPrice(String price) {
        try {
            return formatDouble(Double.parseDouble(price));
        } catch (NumberFormatException e) {
            return price;
        }
    }

    /**
     * How long ago a time in milliseconds was: "刚刚", "5分钟前", "3小时前", "2天前", or the date
     * after 30 days. Null gives "".
     */
    public static String formatTimestamp(Long time) {
        if (time == null) {
            return "";
        }
        long minutes = (System.currentTimeMillis() - time) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /** A time in milliseconds as "yyyy-MM-dd HH:mm". */
    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
