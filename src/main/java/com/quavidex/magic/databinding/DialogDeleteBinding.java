/*
 * Holds the delete dialog's root and three TextViews; with no inflate or bind method, callers
 * build it through the constructor from views they have already found.
 */
package com.quavidex.magic.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View holder for the delete dialog: cancel and confirm buttons and the tip text.
 */
public final class DialogDeleteBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTip;

  /**
   * All three text arguments are TextViews, so only their position decides which field each one
   * fills.
   */
  public DialogDeleteBinding(@NonNull FrameLayout rootLayout, @NonNull TextView tvCancel,
                             @NonNull TextView tvConfirm, @NonNull TextView tvTip) {
    this.rootLayout = rootLayout;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
