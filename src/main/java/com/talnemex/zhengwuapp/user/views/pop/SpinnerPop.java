package com.talnemex.zhengwuapp.user.views.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A drop-down panel as wide as the screen that fills it from the anchor's bottom edge down. A tap
 * outside it or the back key closes it.
 */
public class SpinnerPop extends PopupWindow {

    public SpinnerPop(Activity activity, View anchor) {
        super(activity);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(screenHeight - location[1] - anchor.getHeight());
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
