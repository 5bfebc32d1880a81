/*
 * Binds R.layout.activity_splash: inflate builds it without a parent, and bind casts the root to
 * LinearLayout and looks up version_text.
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
 * View holder for the splash screen, with a root and the version text.
 */
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView versionText;

  public ActivitySplashBinding(@NonNull LinearLayout rootLayout, @NonNull TextView versionText) {
    this.rootLayout = rootLayout;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_splash, null, false));
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // A missing version_text id leaves versionText null; a root that is not a LinearLayout throws
    // ClassCastException.
    return new ActivitySplashBinding((LinearLayout) rootView,
        (TextView) rootView.findViewById(R.id.version_text));
  }
}
