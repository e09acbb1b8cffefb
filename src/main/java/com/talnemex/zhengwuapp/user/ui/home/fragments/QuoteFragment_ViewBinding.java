/*
 * Binds QuoteFragment's views and handlers to its inflated layout. The constructor looks up each
 * id under source, assigns typed views to the fragment's fields and attaches click or touch
 * listeners that forward to its handler methods. It keeps a reference to every view given a
 * listener. unbind clears the fields and those listeners once; a second call throws.
 */
package com.talnemex.zhengwuapp.user.ui.home.fragments;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.talnemex.zhengwuapp.R;

public class QuoteFragment_ViewBinding implements Unbinder {
  private QuoteFragment target;

  /**
   * Views that received a listener here, kept so unbind can detach them; mLoginTip, mLoginBtn and
   * the three line views get no listener in this class.
   */
  private View purchaseNoticeView;
  private View resultNoticeView;
  private View searchView;
  private View allView;
  private View startView;
  private View nowView;
  private View clearSearchView;

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public QuoteFragment_ViewBinding(final QuoteFragment target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw IllegalStateException with the quoted field and
    // method names, and castView fails the same way on a wrong widget type. The layout must
    // therefore match every id and type below.
    view = Utils.findRequiredView(source, R.id.purchase_notice, "field 'mPurchaseNotice' and method 'showBids'");
    target.mPurchaseNotice = Utils.castView(view, R.id.purchase_notice, "field 'mPurchaseNotice'", RoundTextView.class);
    purchaseNoticeView = view;
    // DebouncingOnClickListener drops clicks on any debounced view until a runnable it posts to
    // the main thread re-enables them, so a quick double tap calls showBids once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showBids();
      }
    });
    view = Utils.findRequiredView(source, R.id.result_notice, "field 'mResultNotice' and method 'showEnquiries'");
    target.mResultNotice = Utils.castView(view, R.id.result_notice, "field 'mResultNotice'", RoundTextView.class);
    resultNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showEnquiries();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_et, "field 'mSearch' and method 'onTouchEt'");
    target.mSearch = Utils.castView(view, R.id.search_et, "field 'mSearch'", EditText.class);
    searchView = view;
    // Touch events are not debounced, and onTouchEt's return value decides whether the EditText's
    // own handling runs. The search action listener is set separately in initUI.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchEt(p0, p1);
      }
    });
    // These are plain View fields with no cast. mLoginBtn's click handler is attached in initUI,
    // not here, so unbind does not remove it.
    target.mLoginTip = Utils.findRequiredView(source, R.id.login_tip, "field 'mLoginTip'");
    target.mLoginBtn = Utils.findRequiredView(source, R.id.login_btn, "field 'mLoginBtn'");
    view = Utils.findRequiredView(source, R.id.all, "field 'mAll' and method 'all'");
    target.mAll = Utils.castView(view, R.id.all, "field 'mAll'", TextView.class);
    allView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.all();
      }
    });
    view = Utils.findRequiredView(source, R.id.start, "field 'mStart' and method 'start'");
    target.mStart = Utils.castView(view, R.id.start, "field 'mStart'", TextView.class);
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.start();
      }
    });
    view = Utils.findRequiredView(source, R.id.now, "field 'mNow' and method 'now'");
    target.mNow = Utils.castView(view, R.id.now, "field 'mNow'", TextView.class);
    nowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.now();
      }
    });
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
    // clear_search has no field; the view is held only so the clearSearch listener can be detached
    // later.
    view = Utils.findRequiredView(source, R.id.clear_search, "method 'clearSearch'");
    clearSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuoteFragment target = this.target;
    // target is nulled before anything else, so a second unbind throws here rather than repeating
    // the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPurchaseNotice = null;
    target.mResultNotice = null;
    target.mSearch = null;
    target.mLoginTip = null;
    target.mLoginBtn = null;
    target.mAll = null;
    target.mStart = null;
    target.mNow = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;

    // The anonymous listeners capture the fragment, and detaching them keeps these views from
    // holding it after unbind.
    purchaseNoticeView.setOnClickListener(null);
    purchaseNoticeView = null;
    resultNoticeView.setOnClickListener(null);
    resultNoticeView = null;
    searchView.setOnTouchListener(null);
    searchView = null;
    allView.setOnClickListener(null);
    allView = null;
    startView.setOnClickListener(null);
    startView = null;
    nowView.setOnClickListener(null);
    nowView = null;
    clearSearchView.setOnClickListener(null);
    clearSearchView = null;
  }
}
