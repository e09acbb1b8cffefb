/*
 * Connects MyFileActivity's @BindView fields and @OnClick methods to the views in its layout, and
 * undoes that wiring on unbind. The constructor looks up each view by id, casting where the field
 * needs a specific type. It attaches DebouncingOnClickListener instances that call word(),
 * photo(), back() and right(). Each clicked view is kept in its own view field so that unbind can
 * later remove its listener and drop the reference.
 */
package com.talnemex.zhengwuapp.user.ui.my.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnemex.zhengwuapp.R;

public class MyFileActivity_ViewBinding implements Unbinder {
  private MyFileActivity target;

  private View view2131231220;

  private View view2131231025;

  private View view2131230776;

  private View view2131231076;

  @UiThread
  public MyFileActivity_ViewBinding(MyFileActivity target) {
    // Binds against the window's decor view, so lookups search the whole activity layout; it has
    // to run after setContentView, otherwise findRequiredView fails on the first missing id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFileActivity_ViewBinding(final MyFileActivity target, View source) {
    this.target = target;

    View view;
    target.mWordList = Utils.findRequiredViewAsType(source, R.id.word_list, "field 'mWordList'", ListView.class);
    target.mPhotoList = Utils.findRequiredViewAsType(source, R.id.photo_list, "field 'mPhotoList'", ListView.class);
    // The word view is both the mWord field and the click target for word(), so one lookup serves
    // both; the description string appears in the error raised if the id is absent.
    view = Utils.findRequiredView(source, R.id.word, "field 'mWord' and method 'word'");
    target.mWord = Utils.castView(view, R.id.word, "field 'mWord'", TextView.class);
    view2131231220 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.word();
      }
    });
    view = Utils.findRequiredView(source, R.id.photo, "field 'mPhoto' and method 'photo'");
    target.mPhoto = Utils.castView(view, R.id.photo, "field 'mPhoto'", TextView.class);
    view2131231025 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photo();
      }
    });
    // line1 and line2 are declared as plain View, so they are stored without a cast.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131230776 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_tv, "method 'right'");
    view2131231076 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.right();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFileActivity target = this.target;
    // A second unbind call throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWordList = null;
    target.mPhotoList = null;
    target.mWord = null;
    target.mPhoto = null;
    target.line1 = null;
    target.line2 = null;

    // Removing each listener releases the anonymous callbacks that capture target, so the views no
    // longer point back to the activity.
    view2131231220.setOnClickListener(null);
    view2131231220 = null;
    view2131231025.setOnClickListener(null);
    view2131231025 = null;
    view2131230776.setOnClickListener(null);
    view2131230776 = null;
    view2131231076.setOnClickListener(null);
    view2131231076 = null;
  }
}
