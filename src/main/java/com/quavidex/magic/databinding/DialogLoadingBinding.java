/*
 * Wraps the loading dialog's LinearLayout root for ViewBinding; with no inflate or bind method,
 * callers build it through the constructor from views they have found.
 */
package com.quavidex.magic.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogLoadingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  public DialogLoadingBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView icon) {
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
