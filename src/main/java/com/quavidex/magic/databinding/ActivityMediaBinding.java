package com.quavidex.magic.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quavidex.magic.widget.PicViewPager;

/**
 * View holder for the media screen. getRoot returns rootLayout.
 */
public final class ActivityMediaBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final PicViewPager mediaPager;

  /**
   * headerLayout is taken as an argument but not kept in any field. Only the back icon and the
   * pager are stored.
   */
  public ActivityMediaBinding(@NonNull FrameLayout rootLayout, @NonNull ImageView backIcon,
      @NonNull FrameLayout headerLayout, @NonNull PicViewPager mediaPager) {
    this.rootLayout = rootLayout;
    this.backIcon = backIcon;
    this.mediaPager = mediaPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
