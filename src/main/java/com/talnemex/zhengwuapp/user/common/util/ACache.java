/*
 * Maps each key to a file in cacheDir/ACache, named by the key's hashCode and holding the value's
 * UTF-8 bytes. put overwrites the file, getAsString reads it back, and remove and clear delete.
 * Every call to get builds a new instance that holds only the folder, so all instances share the
 * same storage.
 */
package com.talnemex.zhengwuapp.user.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A small key/value store, one file per key in the app's cache folder, so values outlive the
 * process (until the cache is cleared).
 */
public class ACache {
    private final File mDir;

    private ACache(File dir) {
        mDir = dir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        dir.mkdirs();
        return new ACache(dir);
    }

    public void put(String key, String value) {
        // FileOutputStream truncates the file, so a shorter value fully replaces the old one.
        // value must not be null: the NullPointerException from getBytes is not caught.
        try (OutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            MLog.e("ACache put " + key + ": " + e);
        }
    }

    /** The stored value, or null when the key has none. */
    public String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        // The file's length sizes the buffer. The loop gathers partial reads until the buffer is
        // full or the stream ends, and only the bytes actually read are decoded.
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            MLog.e("ACache get " + key + ": " + e);
            return null;
        }
    }

    public boolean remove(String key) {
        // Returns false when no file exists for the key.
        return file(key).delete();
    }

    public void clear() {
        File[] files = mDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private File file(String key) {
        return new File(mDir, String.valueOf(key.hashCode()));
    }
}
