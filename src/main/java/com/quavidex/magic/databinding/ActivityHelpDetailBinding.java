/*
 * Holds the help detail layout's root, six topic sections and title, each looked up once by id
 * from activity_help_detail. inflate and bind build it, and getRoot returns the view a screen adds
 * to its content.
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
 * View holder for the help detail screen: the title and the six topic sections, all hidden at first.
 */
public final class ActivityHelpDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Topic sections one to six come from the ids ll_topic1 to ll_topic6, in that order.
   */
  @NonNull
  public final LinearLayout llTopic1;

  @NonNull
  public final LinearLayout llTopic2;

  @NonNull
  public final LinearLayout llTopic3;

  @NonNull
  public final LinearLayout llTopic4;

  @NonNull
  public final LinearLayout llTopic5;

  @NonNull
  public final LinearLayout llTopic6;

  /**
   * The title view, from the id tv_title.
   */
  @NonNull
  public final TextView tvTitle;

  /**
   * The arguments are positional: the six sections must be passed in order from one to six, as
   * bind does.
   */
  public ActivityHelpDetailBinding(@NonNull LinearLayout rootLayout, @NonNull LinearLayout llTopic1,
      @NonNull LinearLayout llTopic2, @NonNull LinearLayout llTopic3,
      @NonNull LinearLayout llTopic4, @NonNull LinearLayout llTopic5,
      @NonNull LinearLayout llTopic6, @NonNull TextView tvTitle) {
    this.rootLayout = rootLayout;
    this.llTopic1 = llTopic1;
    this.llTopic2 = llTopic2;
    this.llTopic3 = llTopic3;
    this.llTopic4 = llTopic4;
    this.llTopic5 = llTopic5;
    this.llTopic6 = llTopic6;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityHelpDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are dropped and the screen that adds
    // the root must supply its own layout params.
    return bind(inflater.inflate(R.layout.activity_help_detail, null, false));
  }

  @NonNull
  public static ActivityHelpDetailBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout or the cast throws, and a missing id yields null despite the
    // NonNull markers.
    return new ActivityHelpDetailBinding((LinearLayout) rootView,
        (LinearLayout) rootView.findViewById(R.id.ll_topic1),
        (LinearLayout) rootView.findViewById(R.id.ll_topic2),
        (LinearLayout) rootView.findViewById(R.id.ll_topic3),
        (LinearLayout) rootView.findViewById(R.id.ll_topic4),
        (LinearLayout) rootView.findViewById(R.id.ll_topic5),
        (LinearLayout) rootView.findViewById(R.id.ll_topic6),
        (TextView) rootView.findViewById(R.id.tv_title));
  }
}
