/*
 * Fills the six view fields of a CounselAdapter.MyViewHolder from the item view passed as source,
 * and unbind() nulls them again; a second unbind() throws because target is already null.
 */
package com.talnemex.zhengwuapp.user.ui.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.talnemex.zhengwuapp.R;

public class CounselAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private CounselAdapter.MyViewHolder target;

  /**
   * There is no single-argument form, because a view holder has no window; ButterKnife.bind(this,
   * v) in MyViewHolder passes the inflated row view in as source.
   */
  @UiThread
  public CounselAdapter$MyViewHolder_ViewBinding(CounselAdapter.MyViewHolder target, View source) {
    this.target = target;

    // mIsAns is taken as a plain View because the holder only changes its visibility.
    target.mIsAns = Utils.findRequiredView(source, R.id.is_ans, "field 'mIsAns'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitle'", TextView.class);
    target.mCatalog = Utils.findRequiredViewAsType(source, R.id.catalog, "field 'mCatalog'", RoundTextView.class);
    target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
    target.mContent_tv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'mContent_tv'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CounselAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIsAns = null;
    target.mTitle = null;
    target.mCatalog = null;
    target.mCount = null;
    target.mContent_tv = null;
    target.mTime = null;
  }
}
