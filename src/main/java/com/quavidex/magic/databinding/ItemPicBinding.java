package com.quavidex.magic.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View holder for one picture cell, with the image and its check mark.
 */
public final class ItemPicBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final ImageView checkImage;

  @NonNull
  public final ImageView picImage;

  /**
   * picImage is passed before checkImage, and both are ImageViews, so keep this order.
   */
  public ItemPicBinding(@NonNull FrameLayout rootLayout, @NonNull ImageView picImage,
      @NonNull ImageView checkImage) {
    this.rootLayout = rootLayout;
    this.checkImage = checkImage;
    this.picImage = picImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
