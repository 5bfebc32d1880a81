/*
 * inflate builds R.layout.activity_help with no parent and hands the tree to bind, which can also
 * wrap a tree that was inflated elsewhere.
 */
package com.quavidex.magic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quavidex.magic.R;

/**
 * View holder for the help screen: the root and the six topic items.
 */
public final class ActivityHelpBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout layoutItem1;

  @NonNull
  public final LinearLayout layoutItem2;

  @NonNull
  public final LinearLayout layoutItem3;

  @NonNull
  public final LinearLayout layoutItem4;

  @NonNull
  public final LinearLayout layoutItem5;

  @NonNull
  public final LinearLayout layoutItem6;

  public ActivityHelpBinding(@NonNull LinearLayout rootLayout,
      @NonNull LinearLayout layoutItem1, @NonNull LinearLayout layoutItem2,
      @NonNull LinearLayout layoutItem3, @NonNull LinearLayout layoutItem4,
      @NonNull LinearLayout layoutItem5, @NonNull LinearLayout layoutItem6) {
    this.rootLayout = rootLayout;
    this.layoutItem1 = layoutItem1;
    this.layoutItem2 = layoutItem2;
    this.layoutItem3 = layoutItem3;
    this.layoutItem4 = layoutItem4;
    this.layoutItem5 = layoutItem5;
    this.layoutItem6 = layoutItem6;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes get no LayoutParams until the view is
    // attached to one.
    return bind(inflater.inflate(R.layout.activity_help, null, false));
  }

  @NonNull
  public static ActivityHelpBinding bind(@NonNull View rootView) {
    // The root and each item are cast explicitly to LinearLayout; a view of another class throws
    // ClassCastException, while a missing id gives null, which the cast lets through into the
    // field.
    return new ActivityHelpBinding((LinearLayout) rootView,
        (LinearLayout) rootView.findViewById(R.id.layout_item1),
        (LinearLayout) rootView.findViewById(R.id.layout_item2),
        (LinearLayout) rootView.findViewById(R.id.layout_item3),
        (LinearLayout) rootView.findViewById(R.id.layout_item4),
        (LinearLayout) rootView.findViewById(R.id.layout_item5),
        (LinearLayout) rootView.findViewById(R.id.layout_item6));
  }
}
