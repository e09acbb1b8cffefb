/*
 * Wires OrderMsgActivity's title, refresh layout and list fields and its back button from a view
 * tree, and undoes all of it in unbind; each instance can be unbound once.
 */
package com.talnemex.zhengwuapp.user.ui.msg.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.talnemex.zhengwuapp.R;

/**
 * Binds the list's title, refresh layout and list, and the back click. unbind releases them.
 */
public class OrderMsgActivity_ViewBinding implements Unbinder {
    private OrderMsgActivity target;

    /**
     * The back view is kept so that unbind can remove the click listener it set.
     */
    private View viewback;

    @UiThread
    public OrderMsgActivity_ViewBinding(OrderMsgActivity target) {
        // Views are looked up under the window's decor view, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderMsgActivity_ViewBinding(final OrderMsgActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the given type, and the
        // message names the field.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", BGARefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.back, "method 'back'");
        viewback = view;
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
        OrderMsgActivity target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;

        viewback.setOnClickListener(null);
        viewback = null;
    }
}
