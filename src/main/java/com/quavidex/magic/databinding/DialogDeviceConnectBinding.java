package com.quavidex.magic.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View holder for the device connect dialog: an icon, a title and a message.
 */
public final class DialogDeviceConnectBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView titleText;

  /**
   * messageText comes before titleText, and both are TextViews, so swapping them binds the wrong
   * views.
   */
  public DialogDeviceConnectBinding(@NonNull LinearLayout rootLayout,
      @NonNull ImageView iconImage, @NonNull TextView messageText, @NonNull TextView titleText) {
    this.rootLayout = rootLayout;
    this.iconImage = iconImage;
    this.messageText = messageText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
