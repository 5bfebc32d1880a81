package com.quavidex.magic.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.zhpan.indicator.IndicatorView;

/**
 * View holder for the replace-device screen: a pager and its page indicator.
 */
public final class ActivityReplaceDeviceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ViewPager devicePager;

  @NonNull
  public final IndicatorView indicatorView;

  /**
   * The indicator comes before the pager in the argument order, and both follow the root.
   */
  public ActivityReplaceDeviceBinding(@NonNull LinearLayout rootLayout,
      @NonNull IndicatorView indicatorView, @NonNull ViewPager devicePager) {
    this.rootLayout = rootLayout;
    this.indicatorView = indicatorView;
    this.devicePager = devicePager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
