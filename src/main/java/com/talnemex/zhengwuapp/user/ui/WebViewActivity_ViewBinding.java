/*
 * Connects WebViewActivity to its layout. The constructor finds the web view, title, progress bar
 * and share button in the root view and assigns them to the activity's fields. It then wires share
 * clicks to toShare() and back clicks to back(). unbind reverses this once, clearing the four
 * fields and both listeners; a second call throws IllegalStateException.
 */
package com.talnemex.zhengwuapp.user.ui;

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

public class WebViewActivity_ViewBinding implements Unbinder {
    private WebViewActivity target;

    private View viewShare;
    private View viewBack;

    @UiThread
    public WebViewActivity_ViewBinding(WebViewActivity target) {
        // Uses the decor view as root, so this must run after the activity's setContentView or the
        // required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type. A layout change that drops or retypes webview, title or myProgressBar
        // therefore fails here, when binding, not later.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.myProgressBar, "field 'mProgressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.share, "field 'mShare' and method 'toShare'");
        target.mShare = Utils.castView(view, R.id.share, "field 'mShare'", ImageView.class);
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toShare();
            }
        });
        // The back view is bound only for its click and has no field in the activity.
        view = Utils.findRequiredView(source, R.id.back, "method 'back'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WebViewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the views, so a repeated unbind trips the check above rather
        // than the nulled view fields.
        this.target = null;

        target.mWebView = null;
        target.mTitle = null;
        target.mProgressBar = null;
        target.mShare = null;

        viewShare.setOnClickListener(null);
        viewShare = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
