/*
 * Holds typed references to the streaming screen's views, including the MJPEGView that draws
 * preview frames and the CircleProgressBar. inflate inflates activity_streaming with no parent and
 * passes the root to bind, which calls the constructor. The constructor casts the root to
 * FrameLayout and looks up each child once by id. getRoot returns that same root, which the caller
 * must attach itself.
 */
package com.quavidex.magic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quavidex.baselibrary.widget.CircleProgressBar;
import com.quavidex.magic.R;
import com.quavidex.magic.widget.MJPEGView;

/**
 * View holder for the streaming screen: the preview, the status line and the control panels.
 */
public final class ActivityStreamingBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final MJPEGView mjpegView;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final ImageView batteryIcon;

  @NonNull
  public final ImageView lowBatteryIndicator;

  @NonNull
  public final View recordDot;

  @NonNull
  public final TextView timerText;

  @NonNull
  public final TextView idleLabel;

  @NonNull
  public final TextView activeLabel;

  @NonNull
  public final LinearLayout backLayout;

  @NonNull
  public final LinearLayout toggleLayout;

  @NonNull
  public final ImageView toggleIcon;

  @NonNull
  public final LinearLayout collapsedLayout;

  @NonNull
  public final TextView toggleBtn;

  @NonNull
  public final LinearLayout controlLayout;

  @NonNull
  public final TextView albumBtn;

  @NonNull
  public final TextView captureBtn;

  @NonNull
  public final CircleProgressBar recorderBtn;

  public ActivityStreamingBinding(@NonNull View root) {
    // The layout's top view must be a FrameLayout, or this cast throws ClassCastException.
    this.rootLayout = (FrameLayout) root;
    // findViewById infers its type from the field, so this id must name an MJPEGView; the same
    // holds for recorderBtn, which must be a CircleProgressBar.
    this.mjpegView = root.findViewById(R.id.mjpeg_view);
    this.infoLayout = root.findViewById(R.id.info_layout);
    // Ids are looked up only below this root, so battery_icon here is a separate view from the
    // home screen binding's field of the same name.
    this.batteryIcon = root.findViewById(R.id.battery_icon);
    this.lowBatteryIndicator = root.findViewById(R.id.low_battery_indicator);
    this.recordDot = root.findViewById(R.id.record_dot);
    this.timerText = root.findViewById(R.id.timer_text);
    this.idleLabel = root.findViewById(R.id.idle_label);
    this.activeLabel = root.findViewById(R.id.active_label);
    this.backLayout = root.findViewById(R.id.back_layout);
    this.toggleLayout = root.findViewById(R.id.toggle_layout);
    this.toggleIcon = root.findViewById(R.id.toggle_icon);
    this.collapsedLayout = root.findViewById(R.id.collapsed_layout);
    this.toggleBtn = root.findViewById(R.id.toggle_btn);
    this.controlLayout = root.findViewById(R.id.control_layout);
    this.albumBtn = root.findViewById(R.id.album_btn);
    this.captureBtn = root.findViewById(R.id.capture_btn);
    this.recorderBtn = root.findViewById(R.id.recorder_btn);
  }

  @NonNull
  public static ActivityStreamingBinding inflate(@NonNull LayoutInflater inflater) {
    // Because no parent is given, layout attributes on the layout's root element are not applied
    // until the caller attaches it.
    return bind(inflater.inflate(R.layout.activity_streaming, null, false));
  }

  @NonNull
  public static ActivityStreamingBinding bind(@NonNull View root) {
    return new ActivityStreamingBinding(root);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
