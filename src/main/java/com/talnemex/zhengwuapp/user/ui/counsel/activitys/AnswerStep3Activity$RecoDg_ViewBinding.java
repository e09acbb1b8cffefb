/*
 * Looks up the four widgets of the recommendation dialog in a view tree, stores them in that
 * dialog's fields, and clears them again on unbind. The one-argument constructor uses the dialog
 * window's decor view as the tree to search.
 */
package com.talnemex.zhengwuapp.user.ui.counsel.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.talnemex.zhengwuapp.R;
import com.zcw.togglebutton.ToggleButton;

public class AnswerStep3Activity$RecoDg_ViewBinding implements Unbinder {
  private AnswerStep3Activity.RecoDg target;

  @UiThread
  public AnswerStep3Activity$RecoDg_ViewBinding(AnswerStep3Activity.RecoDg target) {
    // The window must already have its content, or the required views cannot be found there.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnswerStep3Activity$RecoDg_ViewBinding(AnswerStep3Activity.RecoDg target, View source) {
    this.target = target;

    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", EditText.class);
    target.mtoggle_btn = Utils.findRequiredViewAsType(source, R.id.toggle_btn, "field 'mtoggle_btn'", ToggleButton.class);
    target.mSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mSubmit'", RoundTextView.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", RoundTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerStep3Activity.RecoDg target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrice = null;
    target.mtoggle_btn = null;
    target.mSubmit = null;
    target.mCancel = null;
  }
}
