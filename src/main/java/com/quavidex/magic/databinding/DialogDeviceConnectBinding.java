/*
 * Binds R.layout.dialog_device_connect to a LinearLayout root and five children. inflate can
 * attach the new root to a parent before wrapping it with bind, which does the casts and lookups.
 */
package com.quavidex.magic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavidex.magic.R;

/**
 * View holder for the device connect dialog: the connecting animation, a title, a message, and
 * cancel and connect buttons.
 */
public final class DialogDeviceConnectBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView ivConnecting;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConnect;

  public DialogDeviceConnectBinding(@NonNull LinearLayout rootLayout,
      @NonNull ImageView ivConnecting, @NonNull TextView messageText, @NonNull TextView titleText,
      @NonNull TextView tvCancel, @NonNull TextView tvConnect) {
    this.rootLayout = rootLayout;
    this.ivConnecting = ivConnecting;
    this.messageText = messageText;
    this.titleText = titleText;
    this.tvCancel = tvCancel;
    this.tvConnect = tvConnect;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogDeviceConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root rather than the
    // parent, so the LinearLayout cast in bind applies to the right view, while parent still
    // supplies LayoutParams.
    View root = inflater.inflate(R.layout.dialog_device_connect, parent, false);
    // attachToParent set to true requires a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeviceConnectBinding bind(@NonNull View rootView) {
    // Four TextViews are taken by position, so the ids must keep the constructor's order:
    // messageText, titleText, tvCancel, tvConnect.
    return new DialogDeviceConnectBinding((LinearLayout) rootView,
        (ImageView) rootView.findViewById(R.id.iv_connecting),
        (TextView) rootView.findViewById(R.id.message_text),
        (TextView) rootView.findViewById(R.id.title_text),
        (TextView) rootView.findViewById(R.id.tv_cancel),
        (TextView) rootView.findViewById(R.id.tv_connect));
  }
}
