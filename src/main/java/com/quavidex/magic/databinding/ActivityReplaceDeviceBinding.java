/*
 * Binds R.layout.activity_replace_device, a LinearLayout root that holds a ViewPager and an
 * IndicatorView; inflate creates the tree with no parent and passes it to bind.
 */
package com.quavidex.magic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.quavidex.magic.R;
import com.zhpan.indicator.IndicatorView;

public final class ActivityReplaceDeviceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final IndicatorView indicatorView;

  /**
   * indicatorView comes before viewPager, the reverse of the field order, and bind passes the
   * views in this order.
   */
  public ActivityReplaceDeviceBinding(@NonNull LinearLayout rootLayout,
      @NonNull IndicatorView indicatorView, @NonNull ViewPager viewPager) {
    this.rootLayout = rootLayout;
    this.indicatorView = indicatorView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityReplaceDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_replace_device, null, false));
  }

  @NonNull
  public static ActivityReplaceDeviceBinding bind(@NonNull View rootView) {
    return new ActivityReplaceDeviceBinding((LinearLayout) rootView,
        (IndicatorView) rootView.findViewById(R.id.indicator_view),
        (ViewPager) rootView.findViewById(R.id.view_pager));
  }
}
