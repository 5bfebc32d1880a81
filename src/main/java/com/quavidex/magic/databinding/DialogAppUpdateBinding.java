package com.quavidex.magic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavidex.magic.R;

/**
 * View holder for the app update dialog: a title, the version text, and cancel and update buttons.
 */
public final class DialogAppUpdateBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final TextView tvUpdate;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvCancel;

  /**
   * The update button comes before the version and the title in the argument order, so keep this
   * order when calling.
   */
  public DialogAppUpdateBinding(@NonNull FrameLayout rootLayout,
      @NonNull TextView tvUpdate, @NonNull TextView tvVersion,
      @NonNull TextView titleText, @NonNull TextView tvCancel) {
    this.rootLayout = rootLayout;
    this.tvUpdate = tvUpdate;
    this.tvVersion = tvVersion;
    this.titleText = titleText;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_app_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppUpdateBinding bind(@NonNull View rootView) {
    return new DialogAppUpdateBinding((FrameLayout) rootView,
        (TextView) rootView.findViewById(R.id.update_btn),
        (TextView) rootView.findViewById(R.id.tv_version),
        (TextView) rootView.findViewById(R.id.title_text),
        (TextView) rootView.findViewById(R.id.tv_cancel));
  }
}
