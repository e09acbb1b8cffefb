package com.talnemex.zhengwuapp.user.views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A sheet along the bottom of the screen, as wide as the screen. It slides up when shown and
 * down before it closes, over the given durations (milliseconds).
 */
public class MyDialog extends Dialog {
    private int mInDuration;
    private int mOutDuration;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private View mContentView;

    public MyDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void inDuration(int duration) {
        mInDuration = duration;
    }

    public void outDuration(int duration) {
        mOutDuration = duration;
    }

    /** The sheet's height: a layout size such as WRAP_CONTENT, or pixels. */
    public void heightParam(int height) {
        mHeight = height;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        mContentView = view;
    }

    @Override
    public void show() {
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, mHeight);
        super.show();
        mContentView.setTranslationY(screenHeight());
        mContentView.animate().translationY(0).setDuration(mInDuration);
    }

    @Override
    public void dismiss() {
        if (mContentView == null || !isShowing()) {
            super.dismiss();
            return;
        }
        mContentView.animate().translationY(screenHeight()).setDuration(mOutDuration)
                .withEndAction(super::dismiss);
    }

    private int screenHeight() {
        return getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
