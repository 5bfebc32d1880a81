/*
 * Wraps one video cell built from an existing view: bind finds the children by id, and the
 * constructor keeps the FrameLayout root, checkIcon, playIcon and durationText.
 */
package com.quavidex.magic.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quavidex.magic.R;

/**
 * View holder for one video cell: a check icon, the thumbnail (playIcon) and the duration text.
 */
public final class ItemVideoBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final ImageView playIcon;

  public ItemVideoBinding(@NonNull FrameLayout rootLayout, @NonNull ImageView checkIcon,
      @NonNull ImageView videoIcon, @NonNull ImageView playIcon,
      @NonNull TextView durationText) {
    this.rootLayout = rootLayout;
    this.checkIcon = checkIcon;
    this.playIcon = playIcon;
    this.durationText = durationText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemVideoBinding bind(@NonNull View rootView) {
    // Arguments go by position and three ImageViews come in a row, so the ids must stay in the
    // order check_icon, video_icon, play_icon; a TextView id out of place fails with
    // ClassCastException.
    return new ItemVideoBinding((FrameLayout) rootView, rootView.findViewById(R.id.check_icon),
        rootView.findViewById(R.id.video_icon), rootView.findViewById(R.id.play_icon),
        rootView.findViewById(R.id.duration_text));
  }
}
