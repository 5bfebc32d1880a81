/*
 * Binds R.layout.fragment_image, keeping a LinearLayout root and a PhotoView; inflate is its only
 * factory.
 */
package com.quavidex.magic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.quavidex.magic.R;

public final class FragmentImageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final PhotoView photoView;

  public FragmentImageBinding(@NonNull LinearLayout rootLayout, @NonNull PhotoView photoView) {
    this.rootLayout = rootLayout;
    this.photoView = photoView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent and attachToParent go straight to the inflater, which uses parent for the root's
    // LayoutParams and, when attachToParent is true, adds the root to it.
    View rootView = inflater.inflate(R.layout.fragment_image, parent, attachToParent);
    return new FragmentImageBinding((LinearLayout) rootView, rootView.findViewById(R.id.photo_view));
  }
}
