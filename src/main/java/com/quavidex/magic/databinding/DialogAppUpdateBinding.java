package com.quavidex.magic.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View holder for the app update dialog: a title, content text and a confirm button.
 */
public final class DialogAppUpdateBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView titleText;

  /**
   * The confirm button comes before the content and the title in the argument order, so keep this
   * order when calling.
   */
  public DialogAppUpdateBinding(@NonNull FrameLayout rootLayout,
      @NonNull TextView confirmButton, @NonNull TextView contentText,
      @NonNull TextView titleText) {
    this.rootLayout = rootLayout;
    this.confirmButton = confirmButton;
    this.contentText = contentText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
