/*
 * Binds the activity's title, share icon, progress bar and WebView from a root view, and wires the
 * share and back views to toShare and back through debouncing click listeners. The one-argument
 * constructor uses the window's decor view as that root. unbind reverses this once: it nulls the
 * fields and removes the listeners, and a second call throws.
 */
package com.talnemex.zhengwuapp.user.ui.notice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnemex.zhengwuapp.R;

/**
 * 必须要实现 Unbinder 接口
 */
public class Notice3WebActivity_ViewBinding implements Unbinder {
    private Notice3WebActivity target;

    /**
     * The two clickable views are kept so unbind can detach their listeners.
     */
    private View view2131231108;
    private View view2131230776;

    @UiThread
    public Notice3WebActivity_ViewBinding(Notice3WebActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Notice3WebActivity_ViewBinding(final Notice3WebActivity target, View source) {
        this.target = target;

        // The findRequired calls throw if an id is missing from the layout, and the string names
        // the field in that error.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.share, "field 'mShare' and method 'toShare'");
        target.mShare = Utils.castView(view, R.id.share, "field 'mShare'", ImageView.class);
        view2131231108 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.toShare();
            }
        });
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.myProgressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'back'");
        view2131230776 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target and nulling the field first makes a repeat call throw instead of
        // unbinding twice.
        Notice3WebActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitle = null;
        target.mShare = null;
        target.mProgressBar = null;
        target.mWebView = null;

        view2131231108.setOnClickListener(null);
        view2131231108 = null;
        view2131230776.setOnClickListener(null);
        view2131230776 = null;
    }
}
