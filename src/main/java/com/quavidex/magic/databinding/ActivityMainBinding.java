/*
 * Builds a holder of typed references to the home screen's views. inflate inflates the
 * activity_main layout with no parent and passes its root to bind, which hands it to the
 * constructor. The constructor casts the root and looks up each child once by id, so callers reach
 * views through the fields instead of repeated lookups. getRoot returns that same root for the
 * caller to show.
 */
package com.quavidex.magic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quavidex.magic.R;

/**
 * View holder for the home screen: connection and battery state, the streaming button and the
 * menu entries.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView connectIcon;

  @NonNull
  public final TextView connectText;

  @NonNull
  public final TextView ssidText;

  @NonNull
  public final LinearLayout connectedLayout;

  @NonNull
  public final ImageView batteryIcon;

  @NonNull
  public final TextView batteryText;

  @NonNull
  public final ImageView lowBatteryIcon;

  @NonNull
  public final TextView timeLabel;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final ImageView ivStreaming;

  @NonNull
  public final LinearLayout llReplaceDevice;

  @NonNull
  public final LinearLayout llGallery;

  @NonNull
  public final LinearLayout llAbout;

  @NonNull
  public final View updateBadge;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final LinearLayout llHelp;

  @NonNull
  public final LinearLayout llPrivacy;

  public ActivityMainBinding(@NonNull View root) {
    // The layout's top view must be a LinearLayout; any other class fails here with
    // ClassCastException.
    this.rootLayout = (LinearLayout) root;
    // The generic findViewById takes its type from the field, so each id must name a view of the
    // field's class, or the assignment throws ClassCastException.
    this.connectIcon = root.findViewById(R.id.connect_icon);
    this.connectText = root.findViewById(R.id.connect_text);
    this.ssidText = root.findViewById(R.id.ssid_text);
    this.connectedLayout = root.findViewById(R.id.connected_layout);
    this.batteryIcon = root.findViewById(R.id.battery_icon);
    this.batteryText = root.findViewById(R.id.battery_text);
    this.lowBatteryIcon = root.findViewById(R.id.low_battery_icon);
    this.timeLabel = root.findViewById(R.id.time_label);
    this.timeText = root.findViewById(R.id.time_text);
    this.ivStreaming = root.findViewById(R.id.iv_streaming);
    this.llReplaceDevice = root.findViewById(R.id.ll_replace_device);
    this.llGallery = root.findViewById(R.id.ll_gallery);
    this.llAbout = root.findViewById(R.id.ll_about);
    this.updateBadge = root.findViewById(R.id.update_badge);
    this.llShare = root.findViewById(R.id.ll_share);
    this.llHelp = root.findViewById(R.id.ll_help);
    this.llPrivacy = root.findViewById(R.id.ll_privacy);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false the root comes back unattached; the caller must
    // add it, for example through setContentView(getRoot()).
    return bind(inflater.inflate(R.layout.activity_main, null, false));
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View root) {
    return new ActivityMainBinding(root);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
