/*
 * ButterKnife binding for the RelateDg dialog: the constructor looks up the submit button and the
 * content text in a view tree and stores them in the dialog's fields, and unbind clears them
 * again.
 */
package com.talnemex.zhengwuapp.user.ui.register.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.talnemex.zhengwuapp.R;

public class RelateOtherActivity$RelateDg_ViewBinding implements Unbinder {
  private RelateOtherActivity.RelateDg target;

  @UiThread
  public RelateOtherActivity$RelateDg_ViewBinding(RelateOtherActivity.RelateDg target) {
    // With no explicit root, the dialog window's decor view is searched, so the dialog's content
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RelateOtherActivity$RelateDg_ViewBinding(RelateOtherActivity.RelateDg target,
      View source) {
    this.target = target;

    target.mSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mSubmit'", RoundTextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'mContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelateOtherActivity.RelateDg target = this.target;
    // A second unbind throws, since the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubmit = null;
    target.mContent = null;
  }
}
