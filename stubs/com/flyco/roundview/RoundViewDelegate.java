// Stand-in for the unserved FlycoRoundView library: the rounded, stroked background of a view.
// Setters return the delegate so that calls chain; update() redraws with the new values.
package com.flyco.roundview;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class RoundViewDelegate {
    private final View mView;
    private int mBackgroundColor;
    private int mStrokeColor;
    private int mStrokeWidth;
    private int mCornerRadius;

    public RoundViewDelegate(View view) {
        mView = view;
        float density = view.getResources().getDisplayMetrics().density;
        mStrokeWidth = (int) density;
        mCornerRadius = (int) (4 * density);
    }

    public RoundViewDelegate setBackgroundColor(int color) {
        mBackgroundColor = color;
        return this;
    }

    public RoundViewDelegate setStrokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public void update() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(mBackgroundColor);
        drawable.setCornerRadius(mCornerRadius);
        drawable.setStroke(mStrokeWidth, mStrokeColor);
        mView.setBackground(drawable);
    }
}
