// Stand-in for the unserved jaeger StatusBarUtil library: colours the status bar.
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

public class StatusBarUtil {
    public static void setColor(Activity activity, int color) {
        setColor(activity, color, 0);
    }

    /** alpha 0 gives the colour as it is, 255 black. */
    public static void setColor(Activity activity, int color, int alpha) {
        if (Build.VERSION.SDK_INT >= 21) {
            float a = 1 - alpha / 255f;
            activity.getWindow().setStatusBarColor(Color.argb(255, (int) (Color.red(color) * a),
                    (int) (Color.green(color) * a), (int) (Color.blue(color) * a)));
        }
    }

    /**
     * Unlike the real library, this ignores needOffsetView rather than moving it down by the
     * status bar's height.
     */
    public static void setTransparentForImageView(Activity activity, View needOffsetView) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public static void setTranslucentForImageViewInFragment(Activity activity, int alpha, View needOffsetView) {
        setTransparentForImageView(activity, needOffsetView);
    }
}
