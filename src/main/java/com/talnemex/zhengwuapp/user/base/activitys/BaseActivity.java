package com.talnemex.zhengwuapp.user.base.activitys;

import android.support.v7.app.AppCompatActivity;

import butterknife.Unbinder;
import rx.Subscription;

/**
 * Every screen's base: keeps the view binding and the running request, and lets both go when the
 * screen closes.
 */
public class BaseActivity extends AppCompatActivity {
    protected Unbinder mUnbinder;
    protected Subscription mSubscription;

    protected void unsubscribe() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unsubscribe();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
