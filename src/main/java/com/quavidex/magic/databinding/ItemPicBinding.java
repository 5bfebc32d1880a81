/*
 * Wraps one picture cell built from a view that is already inflated: bind finds two ImageViews by
 * id under a FrameLayout root.
 */
package com.quavidex.magic.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quavidex.magic.R;

public final class ItemPicBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final ImageView checkImage;

  @NonNull
  public final ImageView checkIcon;

  /**
   * checkIcon is passed before checkImage, and both are ImageViews, so keep this order.
   */
  public ItemPicBinding(@NonNull FrameLayout rootLayout, @NonNull ImageView checkIcon,
      @NonNull ImageView checkImage) {
    this.rootLayout = rootLayout;
    this.checkImage = checkImage;
    this.checkIcon = checkIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemPicBinding bind(@NonNull View rootView) {
    // Generic findViewById casts each result to ImageView here; check_icon feeds the checkIcon
    // slot and check_image the checkImage slot, and a missing id leaves that field null.
    return new ItemPicBinding((FrameLayout) rootView, rootView.findViewById(R.id.check_icon),
        rootView.findViewById(R.id.check_image));
  }
}
