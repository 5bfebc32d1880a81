package com.quavidex.magic.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * View holder for a single image page, built around a PhotoView.
 */
public final class FragmentImageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final PhotoView photoView;

  /**
   * The first argument becomes the view that getRoot returns.
   */
  public FragmentImageBinding(@NonNull LinearLayout rootLayout, @NonNull PhotoView photoView) {
    this.rootLayout = rootLayout;
    this.photoView = photoView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
