package com.quavidex.magic.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Keeps only the root layout. The six item layouts passed in are not stored.
 */
public final class ActivityHelpBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Views are passed by position, and the first argument is the root.
   */
  public ActivityHelpBinding(@NonNull LinearLayout rootLayout,
      @NonNull LinearLayout layoutItem1, @NonNull LinearLayout layoutItem2,
      @NonNull LinearLayout layoutItem3, @NonNull LinearLayout layoutItem4,
      @NonNull LinearLayout layoutItem5, @NonNull LinearLayout layoutItem6) {
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
