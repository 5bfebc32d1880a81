package com.quavidex.magic.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View holder for one video cell: a cover image, a play icon and the duration text.
 */
public final class ItemVideoBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final ImageView playIcon;

  /**
   * videoIcon is accepted but not stored. The ImageView arguments are bound by position.
   */
  public ItemVideoBinding(@NonNull FrameLayout rootLayout, @NonNull ImageView coverImage,
      @NonNull ImageView videoIcon, @NonNull ImageView playIcon,
      @NonNull TextView durationText) {
    this.rootLayout = rootLayout;
    this.coverImage = coverImage;
    this.playIcon = playIcon;
    this.durationText = durationText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
