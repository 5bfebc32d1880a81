/*
 * Implements ViewBinding with no view fields or factory; its single member is the getRoot
 * override.
 */
package com.quavidex.magic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemViewpagerBinding implements ViewBinding {
  @Override
  @NonNull
  public View getRoot() {
    return null;
  }
}
