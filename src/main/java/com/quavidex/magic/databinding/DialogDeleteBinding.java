package com.quavidex.magic.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View holder for the delete dialog: a title, a message and a confirm button.
 */
public final class DialogDeleteBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView titleText;

  /**
   * The arguments are three TextViews in a row, so their order decides which view becomes which
   * field.
   */
  public DialogDeleteBinding(@NonNull FrameLayout rootLayout, @NonNull TextView confirmButton,
                             @NonNull TextView messageText, @NonNull TextView titleText) {
    this.rootLayout = rootLayout;
    this.confirmButton = confirmButton;
    this.messageText = messageText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
