/*
 * Connects QuoteModifyActivity to its layout. The constructor finds the title, name, price, code
 * and answer views and the four RecyclerViews by id and stores them in the activity's fields. It
 * then sets five click handlers, which call auth, back, upAttachment, tiaokuan and submit. unbind
 * reverses this: it nulls every field, detaches the five listeners, and refuses to run twice. The
 * clicked views are held by the binding, not the activity, so that unbind can reach them.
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

public class QuoteModifyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a later call can tell the bindings are already cleared.
   */
  private QuoteModifyActivity target;

  /**
   * Held only for unbind to detach the listener, since the activity's mSendAuth field is nulled
   * separately.
   */
  private View sendAuthView;
  private View uploadGobackView;
  private View uploadAddView;
  private View tiaokuanView;
  private View submitView;

  @UiThread
  public QuoteModifyActivity_ViewBinding(QuoteModifyActivity target) {
    // Searches from the window's decor view, so it is valid only after setContentView; called
    // earlier, every required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuoteModifyActivity_ViewBinding(final QuoteModifyActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws IllegalStateException naming the field if the id is not under
    // source or the view is not of the stated class. Ids here are looked up in source order, so
    // the first absent one is what gets reported.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mQuoteName = Utils.findRequiredViewAsType(source, R.id.quote_name, "field 'mQuoteName'", TextView.class);
    target.mTotalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'mTotalPrice'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // mZizhiList and mZizhism are both RecyclerViews with their own ids, so the layout must
    // contain both.
    target.mZizhiList = Utils.findRequiredViewAsType(source, R.id.zizhi_list, "field 'mZizhiList'", RecyclerView.class);
    target.mZizhism = Utils.findRequiredViewAsType(source, R.id.zizhi_sm, "field 'mZizhism'", RecyclerView.class);
    target.mFilesView = Utils.findRequiredViewAsType(source, R.id.files, "field 'mFilesView'", RecyclerView.class);
    target.mCodeTo = Utils.findRequiredViewAsType(source, R.id.code_to, "field 'mCodeTo'", TextView.class);
    target.mAuthCode = Utils.findRequiredViewAsType(source, R.id.auth_code, "field 'mAuthCode'", EditText.class);
    target.mAnswerTime = Utils.findRequiredViewAsType(source, R.id.answerTime, "field 'mAnswerTime'", EditText.class);
    // The view serves as the mSendAuth field and also triggers auth, so it is found once untyped
    // and then cast for the field.
    view = Utils.findRequiredView(source, R.id.send_auth, "field 'mSendAuth' and method 'auth'");
    target.mSendAuth = Utils.castView(view, R.id.send_auth, "field 'mSendAuth'", RoundTextView.class);
    sendAuthView = view;
    // Debouncing drops taps that arrive before the previous one's handling has cleared the main
    // thread, so a rapid double tap calls auth only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.auth();
      }
    });
    // Here the back action sits on upload_goback and upAttachment on upload_add; neither has a
    // field on the activity.
    view = Utils.findRequiredView(source, R.id.upload_goback, "method 'back'");
    uploadGobackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_add, "method 'upAttachment'");
    uploadAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upAttachment();
      }
    });
    // tiaokuan has a click handler but no field, so the activity never holds this view.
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
    QuoteModifyActivity target = this.target;
    // Fails fast on a second call rather than nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mQuoteName = null;
    target.mTotalPrice = null;
    target.mRecyclerView = null;
    target.mZizhiList = null;
    target.mZizhism = null;
    target.mFilesView = null;
    target.mCodeTo = null;
    target.mAuthCode = null;
    target.mAnswerTime = null;
    target.mSendAuth = null;

    // Without these calls the views would keep handlers that capture the activity after it has
    // been unbound.
    sendAuthView.setOnClickListener(null);
    sendAuthView = null;
    uploadGobackView.setOnClickListener(null);
    uploadGobackView = null;
    uploadAddView.setOnClickListener(null);
    uploadAddView = null;
    tiaokuanView.setOnClickListener(null);
    tiaokuanView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
