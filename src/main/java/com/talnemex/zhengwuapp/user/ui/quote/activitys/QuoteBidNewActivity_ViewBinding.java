/*
 * Connects QuoteBidNewActivity to its layout. The constructor looks up its text, list and input
 * views by id and writes them into the activity's fields, then wires four views so that taps call
 * auth, back, upAttachment and submit. unbind nulls those fields and detaches the four listeners,
 * which is why the binding keeps its own reference to each clicked view. Lookups run in source
 * order, so a layout missing several ids reports only the first one.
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

public class QuoteBidNewActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here means the bindings are already gone.
   */
  private QuoteBidNewActivity target;

  /**
   * Kept so unbind can detach the listener; mSendAuth on the activity refers to the same view.
   */
  private View sendAuthView;
  private View backView;
  private View upAttachmentView;
  private View submitView;

  @UiThread
  public QuoteBidNewActivity_ViewBinding(QuoteBidNewActivity target) {
    // Uses the decor view as the search root, so setContentView must already have run or the
    // lookups will throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuoteBidNewActivity_ViewBinding(final QuoteBidNewActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another class throws IllegalStateException whose message names the
    // field, so the layout must keep every id bound here.
    target.mQuoteName = Utils.findRequiredViewAsType(source, R.id.quote_name, "field 'mQuoteName'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mTotalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'mTotalPrice'", TextView.class);
    // Fetched untyped once because the same view serves the mSendAuth field and the auth click;
    // the cast then checks it is a RoundTextView.
    view = Utils.findRequiredView(source, R.id.send_auth, "field 'mSendAuth' and method 'auth'");
    target.mSendAuth = Utils.castView(view, R.id.send_auth, "field 'mSendAuth'", RoundTextView.class);
    sendAuthView = view;
    // Debounced, so taps arriving before the first tap's handling has passed back through the main
    // thread are dropped and auth runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.auth();
      }
    });
    target.mAnswerTime = Utils.findRequiredViewAsType(source, R.id.answerTime, "field 'mAnswerTime'", EditText.class);
    target.mAuthCode = Utils.findRequiredViewAsType(source, R.id.auth_code, "field 'mAuthCode'", EditText.class);
    target.mFilesView = Utils.findRequiredViewAsType(source, R.id.files, "field 'mFilesView'", RecyclerView.class);
    target.mCodeTo = Utils.findRequiredViewAsType(source, R.id.code_to, "field 'mCodeTo'", TextView.class);
    // The back id is bound only for its click and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.upAttachment, "method 'upAttachment'");
    upAttachmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upAttachment();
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
    QuoteBidNewActivity target = this.target;
    // Throws on a repeat call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQuoteName = null;
    target.mTitle = null;
    target.mRecyclerView = null;
    target.mTotalPrice = null;
    target.mSendAuth = null;
    target.mAnswerTime = null;
    target.mAuthCode = null;
    target.mFilesView = null;
    target.mCodeTo = null;

    // Detaching listeners stops the views from holding the anonymous handlers, and through them
    // the activity, after unbind.
    sendAuthView.setOnClickListener(null);
    sendAuthView = null;
    backView.setOnClickListener(null);
    backView = null;
    upAttachmentView.setOnClickListener(null);
    upAttachmentView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
