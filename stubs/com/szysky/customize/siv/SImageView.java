// Stand-in for com.szysky.customize:simageview's SImageView: shows the image downloaded from a
// URL (the loading picture meanwhile, the error picture when it fails), a resource or a bitmap.
package com.szysky.customize.siv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class SImageView extends ImageView {
    private int mErrPicResID;
    private int mLoadingResID;
    private String mUrl;

    public SImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SImageView setErrPicResID(int resId) {
        mErrPicResID = resId;
        return this;
    }

    public SImageView setLoadingResID(int resId) {
        mLoadingResID = resId;
        return this;
    }

    /** The URL of the image shown (or being loaded), null when it shows a resource or bitmap. */
    public String getImageUrl() {
        return mUrl;
    }

    public void setIdRes(int resId) {
        mUrl = null;
        setImageResource(resId);
    }

    public void setBitmap(Bitmap bitmap) {
        mUrl = null;
        setImageBitmap(bitmap);
    }

    public void setImageUrls(String... urls) {
        final String url = urls[0];
        mUrl = url;
        if (mLoadingResID != 0) {
            setImageResource(mLoadingResID);
        }
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // shown as the error picture below
            }
            final Bitmap loaded = bitmap;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!url.equals(mUrl)) {
                    return;
                }
                if (loaded != null) {
                    setImageBitmap(loaded);
                } else if (mErrPicResID != 0) {
                    setImageResource(mErrPicResID);
                }
            });
        }).start();
    }
}
