/*
 * Holds the save dialog's RelativeLayout root and its tip TextView; there is no inflate or bind
 * method, so callers construct it directly from views they have found.
 */
package com.quavidex.magic.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogSaveBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView tvTip;

  public DialogSaveBinding(@NonNull RelativeLayout rootLayout, @NonNull TextView tvTip) {
    this.rootLayout = rootLayout;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
