/*
 * Attaches WiFiActivity's state hint and address views and its back-button click handler to the
 * layout, and clears them in unbind.
 */
package com.talnemex.zhengwuapp.user.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.talnemex.zhengwuapp.R;

public class WiFiActivity_ViewBinding implements Unbinder {
  private WiFiActivity target;

  /**
   * Kept so unbind can remove the back button's click listener.
   */
  private View view2131230776;

  @UiThread
  public WiFiActivity_ViewBinding(WiFiActivity target) {
    // Looks views up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WiFiActivity_ViewBinding(final WiFiActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or of another type; the description string names the field in
    // that error.
    target.mTxtStateHint = Utils.findRequiredViewAsType(source, R.id.wifi_state_hint, "field 'mTxtStateHint'", TextView.class);
    target.mTxtAddress = Utils.findRequiredViewAsType(source, R.id.wifi_address, "field 'mTxtAddress'", RoundTextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131230776 = view;
    // Routes clicks to target.back(); the debouncing listener drops clicks that come in rapid
    // succession.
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
    WiFiActivity target = this.target;
    // Unbinding a second time throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtStateHint = null;
    target.mTxtAddress = null;

    view2131230776.setOnClickListener(null);
    view2131230776 = null;
  }
}
