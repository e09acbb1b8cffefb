/*
 * Fills QuestionSearchActivity's search box, question list and hint text fields with the views
 * found by id under a root view. It also makes the back and clear views call the activity's back()
 * and clear(). The binding is made on the UI thread once the layout is set, and unbind() undoes
 * it; a second unbind() throws.
 */
package com.talnemex.zhengwuapp.user.ui.my.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnemex.zhengwuapp.R;

public class QuestionSearchActivity_ViewBinding implements Unbinder {
  private QuestionSearchActivity target;

  private View view2131231398;

  private View view2131231405;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * or every lookup below fails.
   */
  @UiThread
  public QuestionSearchActivity_ViewBinding(QuestionSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionSearchActivity_ViewBinding(final QuestionSearchActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, and the quoted text
    // names the field in that error.
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", EditText.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.q_list, "field 'mListView'", ListView.class);
    target.mtishi = Utils.findRequiredViewAsType(source, R.id.tishi, "field 'mtishi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131231398 = view;
    // The debouncing listener ignores a second tap that comes before the main thread runs again,
    // so a quick double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear, "method 'clear'");
    view2131231405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearch = null;
    target.mListView = null;
    target.mtishi = null;

    // The clicked views are kept in fields only so their listeners can be removed here, which
    // drops the last references to the activity.
    view2131231398.setOnClickListener(null);
    view2131231398 = null;
    view2131231405.setOnClickListener(null);
    view2131231405 = null;
  }
}
