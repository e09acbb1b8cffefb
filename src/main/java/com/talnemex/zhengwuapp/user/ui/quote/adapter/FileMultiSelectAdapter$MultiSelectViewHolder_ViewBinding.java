/*
 * Connects a FileMultiSelectAdapter.MultiSelectViewHolder to its row: the constructor finds
 * checked as an ImageView and file_name as a TextView under source and stores them in the holder.
 * unbind nulls both fields and the stored holder.
 */
package com.talnemex.zhengwuapp.user.ui.quote.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnemex.zhengwuapp.R;

public class FileMultiSelectAdapter$MultiSelectViewHolder_ViewBinding implements Unbinder {
  private FileMultiSelectAdapter.MultiSelectViewHolder target;

  @UiThread
  public FileMultiSelectAdapter$MultiSelectViewHolder_ViewBinding(
      FileMultiSelectAdapter.MultiSelectViewHolder target, View source) {
    this.target = target;

    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checked, "field 'mCheckBox'", ImageView.class);
    target.mFileName = Utils.findRequiredViewAsType(source, R.id.file_name, "field 'mFileName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileMultiSelectAdapter.MultiSelectViewHolder target = this.target;
    // Because target is cleared first, a second unbind meets null and throws rather than running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckBox = null;
    target.mFileName = null;
  }
}
