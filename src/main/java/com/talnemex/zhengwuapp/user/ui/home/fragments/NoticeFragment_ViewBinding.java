/*
 * Binds NoticeFragment's views and click handlers to an inflated layout. The constructor looks up
 * each view id under source, stores typed views in the fragment's fields and attaches listeners
 * that forward to the fragment's handler methods. It keeps its own reference to every view that
 * got a listener. unbind reverses this and works only once per binding; a second call throws.
 */
package com.talnemex.zhengwuapp.user.ui.home.fragments;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.talnemex.zhengwuapp.R;

public class NoticeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the views; unbind sets it to null, which is how a repeated unbind call is
   * detected.
   */
  private NoticeFragment target;

  /**
   * Each of these holds a view that had a listener attached, so unbind can detach it; mLine1 and
   * mLine2 get no listener and need no entry.
   */
  private View purchaseNoticeView;
  private View alterNoticeView;
  private View resultNoticeView;
  private View filterView;
  private View searchView;
  private View clearSearchView;

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public NoticeFragment_ViewBinding(final NoticeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the quoted field and method when the id
    // is absent from source, so the layout must contain every id used here; castView likewise
    // fails if the view is not a RoundTextView.
    view = Utils.findRequiredView(source, R.id.purchase_notice, "field 'mPurchaseNotice' and method 'notice1'");
    target.mPurchaseNotice = Utils.castView(view, R.id.purchase_notice, "field 'mPurchaseNotice'", RoundTextView.class);
    purchaseNoticeView = view;
    // DebouncingOnClickListener drops clicks on any debounced view until a runnable it posts to
    // the main thread re-enables them, so a fast double tap runs notice1 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notice1();
      }
    });
    view = Utils.findRequiredView(source, R.id.alter_notice, "field 'mAlterNotice' and method 'notice2'");
    target.mAlterNotice = Utils.castView(view, R.id.alter_notice, "field 'mAlterNotice'", RoundTextView.class);
    alterNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notice2();
      }
    });
    view = Utils.findRequiredView(source, R.id.result_notice, "field 'mResultNotice' and method 'notice3'");
    target.mResultNotice = Utils.castView(view, R.id.result_notice, "field 'mResultNotice'", RoundTextView.class);
    resultNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notice3();
      }
    });
    view = Utils.findRequiredView(source, R.id.filter, "field 'mFilter' and method 'filter'");
    // No cast here: mFilter is stored as a plain View, so any widget type with this id is
    // accepted.
    target.mFilter = view;
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filter();
      }
    });
    view = Utils.findRequiredView(source, R.id.question_search, "field 'mEditText' and method 'onTouchEt'");
    target.mEditText = Utils.castView(view, R.id.question_search, "field 'mEditText'", EditText.class);
    searchView = view;
    // A plain touch listener, not a debounced click, so every event reaches onTouchEt, and its
    // return value decides whether the EditText's own touch handling still runs.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchEt(p0, p1);
      }
    });
    target.mLine1 = Utils.findRequiredView(source, R.id.line1, "field 'mLine1'");
    target.mLine2 = Utils.findRequiredView(source, R.id.line2, "field 'mLine2'");
    // clear_search has no field; the view is kept only so its listener can be removed later.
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
    NoticeFragment target = this.target;
    // Because target is nulled first, a repeated unbind hits this check and throws instead of
    // touching fields already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPurchaseNotice = null;
    target.mAlterNotice = null;
    target.mResultNotice = null;
    target.mFilter = null;
    target.mEditText = null;
    target.mLine1 = null;
    target.mLine2 = null;

    // The listeners are anonymous classes that capture the fragment, so removing them stops these
    // views from keeping the fragment reachable.
    purchaseNoticeView.setOnClickListener(null);
    purchaseNoticeView = null;
    alterNoticeView.setOnClickListener(null);
    alterNoticeView = null;
    resultNoticeView.setOnClickListener(null);
    resultNoticeView = null;
    filterView.setOnClickListener(null);
    filterView = null;
    searchView.setOnTouchListener(null);
    searchView = null;
    clearSearchView.setOnClickListener(null);
    clearSearchView = null;
  }
}
