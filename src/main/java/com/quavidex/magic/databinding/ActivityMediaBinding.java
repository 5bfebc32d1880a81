/*
 * Wraps the media viewer layout: inflate creates R.layout.activity_media with no parent and keeps
 * the FrameLayout root, the back icon and a PicViewPager.
 */
package com.quavidex.magic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quavidex.magic.R;
import com.quavidex.magic.widget.PicViewPager;

public final class ActivityMediaBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final PicViewPager viewPager;

  public ActivityMediaBinding(@NonNull FrameLayout rootLayout, @NonNull ImageView ivBack,
      @NonNull FrameLayout headerLayout, @NonNull PicViewPager viewPager) {
    this.rootLayout = rootLayout;
    this.ivBack = ivBack;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityMediaBinding inflate(@NonNull LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.activity_media, null, false);
    // Each lookup goes through generic findViewById, so it is cast to its constructor parameter
    // type at this call; the ids must stay in the constructor's order.
    return new ActivityMediaBinding((FrameLayout) rootView, rootView.findViewById(R.id.iv_back),
        rootView.findViewById(R.id.header_layout), rootView.findViewById(R.id.view_pager));
  }
}
