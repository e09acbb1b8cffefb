/*
 * Binds FilesAndAptActivity's title and its two recycler views to the views with those ids under a
 * root view. It also wires the back and submit views to back() and submit(), and a subclass's
 * override of submit() is the one called. unbind() nulls the three fields, drops both listeners,
 * and throws if called again.
 */
package com.talnemex.zhengwuapp.user.ui.quote.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnemex.zhengwuapp.R;

public class FilesAndAptActivity_ViewBinding implements Unbinder {
  private FilesAndAptActivity target;

  private View backView;
  private View submitView;

  @UiThread
  public FilesAndAptActivity_ViewBinding(FilesAndAptActivity target) {
    // The decor view is the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilesAndAptActivity_ViewBinding(final FilesAndAptActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mAptList = Utils.findRequiredViewAsType(source, R.id.apt_list, "field 'mAptList'", RecyclerView.class);
    target.mFileList = Utils.findRequiredViewAsType(source, R.id.file_list, "field 'mFileList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'submit'");
    submitView = view;
    // The debouncing listener ignores a repeat tap that comes before the main thread runs again,
    // so one result is set per quick double tap.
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
    FilesAndAptActivity target = this.target;
    // A second unbind() fails here, because the next line nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mAptList = null;
    target.mFileList = null;

    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
