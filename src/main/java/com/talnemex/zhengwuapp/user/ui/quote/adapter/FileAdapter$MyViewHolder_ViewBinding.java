/*
 * Connects a FileAdapter.MyViewHolder to its row: the constructor finds the file_name and delete
 * views inside source, checks that each is a TextView, and stores them in the holder's fields;
 * unbind later nulls those fields and the stored holder.
 */
package com.talnemex.zhengwuapp.user.ui.quote.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnemex.zhengwuapp.R;

public class FileAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private FileAdapter.MyViewHolder target;

  @UiThread
  public FileAdapter$MyViewHolder_ViewBinding(FileAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.mFileName = Utils.findRequiredViewAsType(source, R.id.file_name, "field 'mFileName'", TextView.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileAdapter.MyViewHolder target = this.target;
    // A second call finds target already null and throws, so unbind may run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFileName = null;
    target.mDelete = null;
  }
}
