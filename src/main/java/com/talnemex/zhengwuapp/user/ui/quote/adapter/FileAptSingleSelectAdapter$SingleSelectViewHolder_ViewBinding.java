/*
 * Connects a FileAptSingleSelectAdapter.SingleSelectViewHolder to its row: the constructor looks
 * up checked and file_img as ImageViews and file_name as a TextView within source, and stores them
 * in the holder. unbind nulls the three fields and the stored holder.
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

public class FileAptSingleSelectAdapter$SingleSelectViewHolder_ViewBinding implements Unbinder {
  private FileAptSingleSelectAdapter.SingleSelectViewHolder target;

  @UiThread
  public FileAptSingleSelectAdapter$SingleSelectViewHolder_ViewBinding(
      FileAptSingleSelectAdapter.SingleSelectViewHolder target, View source) {
    this.target = target;

    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checked, "field 'mCheckBox'", ImageView.class);
    target.mFileName = Utils.findRequiredViewAsType(source, R.id.file_name, "field 'mFileName'", TextView.class);
    target.mFileImg = Utils.findRequiredViewAsType(source, R.id.file_img, "field 'mFileImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileAptSingleSelectAdapter.SingleSelectViewHolder target = this.target;
    // The null check makes a repeated unbind throw instead of clearing a holder that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckBox = null;
    target.mFileName = null;
    target.mFileImg = null;
  }
}
