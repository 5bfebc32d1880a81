/*
 * Holds typed references to the consent screen's root and its three text views. bind casts the
 * given root to LinearLayout and each view found by id to TextView, then passes them to the
 * constructor, which only stores them. inflate inflates activity_permission unattached and goes
 * through bind.
 */
package com.quavidex.magic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quavidex.magic.R;

/**
 * View holder for the consent screen: the consent text and the agree and disagree buttons.
 */
public final class ActivityPermissionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDisagree;

  public ActivityPermissionBinding(@NonNull LinearLayout rootLayout, @NonNull TextView tvAgree,
      @NonNull TextView tvContent, @NonNull TextView tvDisagree) {
    this.rootLayout = rootLayout;
    this.tvAgree = tvAgree;
    this.tvContent = tvContent;
    this.tvDisagree = tvDisagree;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the same root that was given to bind.
    return rootLayout;
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_permission, null, false));
  }

  @NonNull
  public static ActivityPermissionBinding bind(@NonNull View rootView) {
    // The explicit casts throw ClassCastException if the layout's root or any of these ids is of
    // another view class.
    return new ActivityPermissionBinding((LinearLayout) rootView,
        (TextView) rootView.findViewById(R.id.tv_agree),
        (TextView) rootView.findViewById(R.id.tv_content),
        (TextView) rootView.findViewById(R.id.tv_disagree));
  }
}
