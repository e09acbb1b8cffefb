package com.talnemex.zhengwuapp.user.common;

import android.os.Environment;

import java.io.File;

/** Folders of the app on external storage. */
public class LecoConstant {
    /** The app's own folder: files received and saved by the app are listed from here. */
    public static final String DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zhengwuapp/";
    /** Photos picked or taken for upload (e.g. the avatar). */
    public static final File SDCARD_PATH_PHOTO = new File(DIR, "photo");

    static {
        SDCARD_PATH_PHOTO.mkdirs();
    }
}
