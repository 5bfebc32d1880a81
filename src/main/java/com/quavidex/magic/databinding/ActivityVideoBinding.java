/*
 * Keeps the video screen's views from R.layout.activity_video: a FrameLayout root, a cover image,
 * a player container, and ExoPlayer's PlayerView and PlayerControlView. inflate is the only
 * factory and creates the tree with no parent.
 */
package com.quavidex.magic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.quavidex.magic.R;

public final class ActivityVideoBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final PlayerControlView playerControl;

  @NonNull
  public final PlayerView playerView;

  public ActivityVideoBinding(@NonNull FrameLayout rootLayout, @NonNull ImageView coverImage,
      @NonNull FrameLayout playerContainer, @NonNull PlayerControlView playerControl,
      @NonNull PlayerView playerView) {
    this.rootLayout = rootLayout;
    this.coverImage = coverImage;
    this.playerContainer = playerContainer;
    this.playerControl = playerControl;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.activity_video, null, false);
    // Through generic findViewById, each lookup is cast to its constructor slot; PlayerControlView
    // and PlayerView are separate classes, so swapping their ids fails at this call with
    // ClassCastException.
    return new ActivityVideoBinding((FrameLayout) rootView, rootView.findViewById(R.id.cover_image),
        rootView.findViewById(R.id.player_container), rootView.findViewById(R.id.player_control),
        rootView.findViewById(R.id.player_view));
  }
}
