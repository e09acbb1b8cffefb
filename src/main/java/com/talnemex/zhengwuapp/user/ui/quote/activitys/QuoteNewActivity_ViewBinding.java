/*
 * Connects QuoteNewActivity to its layout. The constructor looks up each of the activity's views
 * by id and stores it in the matching field, then sets handlers so that taps on five views call
 * auth, back, upAttachment, tiaokuan and submit. unbind nulls the fields and removes those five
 * listeners. The binding keeps its own references to the clicked views for that purpose, and a
 * second unbind throws.
 */
package com.talnemex.zhengwuapp.user.ui.quote.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.talnemex.zhengwuapp.R;

public class QuoteNewActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is the condition the double-unbind check tests.
   */
  private QuoteNewActivity target;

  /**
   * Stored so unbind can remove the click listener; the activity's mSendAuth is cleared on its
   * own.
   */
  private View sendAuthView;
  private View backView;
  private View filesUpView;
  private View tiaokuanView;
  private View submitView;

  @UiThread
  public QuoteNewActivity_ViewBinding(QuoteNewActivity target) {
    // Roots the search at the decor view, so this constructor must be called after setContentView
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuoteNewActivity_ViewBinding(final QuoteNewActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field when the id is missing
    // from source or the view has another class; lookups run top to bottom, so the first failure
    // stops binding.
    target.mQuoteName = Utils.findRequiredViewAsType(source, R.id.quote_name, "field 'mQuoteName'", TextView.class);
    target.mCodeTo = Utils.findRequiredViewAsType(source, R.id.code_to, "field 'mCodeTo'", TextView.class);
    target.mAuthCode = Utils.findRequiredViewAsType(source, R.id.auth_code, "field 'mAuthCode'", EditText.class);
    target.mAnswerTime = Utils.findRequiredViewAsType(source, R.id.answerTime, "field 'mAnswerTime'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mFilesView = Utils.findRequiredViewAsType(source, R.id.files, "field 'mFilesView'", RecyclerView.class);
    target.mTotalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'mTotalPrice'", TextView.class);
    target.mZizhism = Utils.findRequiredViewAsType(source, R.id.zizhi_sm, "field 'mZizhism'", RecyclerView.class);
    target.mZizhiList = Utils.findRequiredViewAsType(source, R.id.zizhi_list, "field 'mZizhiList'", RecyclerView.class);
    // The view is bound to the mSendAuth field and to the auth click, so it is fetched once, cast
    // for the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.send_auth, "field 'mSendAuth' and method 'auth'");
    target.mSendAuth = Utils.castView(view, R.id.send_auth, "field 'mSendAuth'", RoundTextView.class);
    sendAuthView = view;
    // The debounced listener discards taps that come before the previous one's handling has passed
    // through the main thread, so a fast double tap reaches auth once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.auth();
      }
    });
    // mTitle is looked up after the listener is set; the order affects only which missing id is
    // reported first.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The files_up view triggers upAttachment and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.files_up, "method 'upAttachment'");
    filesUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upAttachment();
      }
    });
    view = Utils.findRequiredView(source, R.id.tiaokuan, "method 'tiaokuan'");
    tiaokuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tiaokuan();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'submit'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuoteNewActivity target = this.target;
    // Throws if unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQuoteName = null;
    target.mCodeTo = null;
    target.mAuthCode = null;
    target.mAnswerTime = null;
    target.mRecyclerView = null;
    target.mFilesView = null;
    target.mTotalPrice = null;
    target.mZizhism = null;
    target.mZizhiList = null;
    target.mSendAuth = null;
    target.mTitle = null;

    // Removing the handlers keeps the views from holding the activity through them after unbind.
    sendAuthView.setOnClickListener(null);
    sendAuthView = null;
    backView.setOnClickListener(null);
    backView = null;
    filesUpView.setOnClickListener(null);
    filesUpView = null;
    tiaokuanView.setOnClickListener(null);
    tiaokuanView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
