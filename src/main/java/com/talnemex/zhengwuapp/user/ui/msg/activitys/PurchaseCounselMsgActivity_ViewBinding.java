/*
 * Connects PurchaseCounselMsgActivity's title, refresh layout and ListView to their views and the
 * back button to back(), and releases them in unbind, which can run once.
 */
package com.talnemex.zhengwuapp.user.ui.msg.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.talnemex.zhengwuapp.R;

/**
 * Binds the list's title, refresh layout and list, and the back click. unbind releases them.
 */
public class PurchaseCounselMsgActivity_ViewBinding implements Unbinder {
    private PurchaseCounselMsgActivity target;

    /**
     * Held only to take its listener off again in unbind.
     */
    private View viewback;

    @UiThread
    public PurchaseCounselMsgActivity_ViewBinding(PurchaseCounselMsgActivity target) {
        // The decor view is the search root, so setContentView has to come before this
        // constructor.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PurchaseCounselMsgActivity_ViewBinding(final PurchaseCounselMsgActivity target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", BGARefreshLayout.class);
        // A missing view, or one that is not a ListView, stops binding with an exception that
        // names mListView.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.back, "method 'back'");
        viewback = view;
        // Taps go through ButterKnife's debouncing listener, so rapid repeated taps are dropped
        // rather than each calling back().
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
        PurchaseCounselMsgActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind fail fast at the check above.
        this.target = null;

        target.mTitle = null;
        target.mRefreshLayout = null;
        target.mListView = null;

        viewback.setOnClickListener(null);
        viewback = null;
    }
}
