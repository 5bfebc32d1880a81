/*
 * Holds the saved dialog's LinearLayout root and its tip TextView; callers construct it directly,
 * since it has no inflate or bind method.
 */
package com.quavidex.magic.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogSavedBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView tvTip;

  public DialogSavedBinding(@NonNull LinearLayout rootLayout, @NonNull TextView tvTip) {
    this.rootLayout = rootLayout;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
