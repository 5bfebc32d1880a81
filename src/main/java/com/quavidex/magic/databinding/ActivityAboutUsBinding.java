/*
 * Holds the about screen's views, each looked up once by id from the activity_about_us layout.
 * AboutUsActivity gets the binding from inflate, shows the version in versionText and wires
 * updateView when a newer version is found.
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
 * View holder for the about screen: the version text and the update entry with its label.
 */
public final class ActivityAboutUsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView updateLabel;

  /**
   * This is the view with id update_btn, which AboutUsActivity makes clickable when an update is
   * found.
   */
  @NonNull
  public final LinearLayout updateView;

  @NonNull
  public final TextView versionText;

  public ActivityAboutUsBinding(@NonNull LinearLayout rootLayout, @NonNull TextView updateLabel,
      @NonNull LinearLayout updateView, @NonNull TextView versionText) {
    this.rootLayout = rootLayout;
    this.updateLabel = updateLabel;
    this.updateView = updateView;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the root's layout_ attributes are not applied; BaseActivity
    // gives the root MATCH_PARENT params when it adds it.
    return bind(inflater.inflate(R.layout.activity_about_us, null, false));
  }

  @NonNull
  public static ActivityAboutUsBinding bind(@NonNull View rootView) {
    // findViewById returns null for an id missing from the layout, despite the NonNull markers,
    // and the root cast needs a LinearLayout root.
    return new ActivityAboutUsBinding((LinearLayout) rootView,
        (TextView) rootView.findViewById(R.id.update_label),
        (LinearLayout) rootView.findViewById(R.id.update_btn),
        (TextView) rootView.findViewById(R.id.version_text));
  }
}
