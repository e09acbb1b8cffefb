package com.talnemex.zhengwuapp.user.base.fragment;

import android.support.v4.app.Fragment;

import butterknife.Unbinder;
import rx.Subscription;

/**
 * Every tab's and list's base: keeps the view binding and the running request, and lets both go
 * with the view.
 */
public class BaseFragment extends Fragment {
    protected Unbinder mUnbinder;
    protected Subscription mSubscription;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
