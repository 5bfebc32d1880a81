/*
 * Keeps direct references to the gallery album screen's views, found once from
 * R.layout.activity_gallery_album under a FrameLayout root that getRoot returns. inflate is the
 * only factory: it inflates the layout with no parent, looks up each child by id and passes the
 * views to the constructor in parameter order.
 */
package com.quavidex.magic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quavidex.baselibrary.widget.RoundShadowLayout;
import com.quavidex.magic.R;

public final class ActivityGalleryAlbumBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView selectIcon;

  @NonNull
  public final RoundShadowLayout shadowLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final LinearLayout toolbarLayout;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final LinearLayout optionLayout;

  @NonNull
  public final RecyclerView albumList;

  @NonNull
  public final RecyclerView mediaList;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final View topDivider;

  /**
   * Parameters are positional, and several share a type (five LinearLayouts, three ImageViews, two
   * RecyclerViews, two TextViews, two Views), so a caller that swaps two of the same type still
   * compiles but binds the wrong view; inflate follows exactly this order.
   */
  public ActivityGalleryAlbumBinding(@NonNull FrameLayout rootLayout,
      @NonNull ImageView addIcon, @NonNull ImageView backIcon, @NonNull ImageView selectIcon,
      @NonNull RoundShadowLayout shadowLayout, @NonNull LinearLayout bottomLayout,
      @NonNull LinearLayout emptyLayout, @NonNull LinearLayout toolbarLayout,
      @NonNull LinearLayout actionLayout, @NonNull LinearLayout optionLayout,
      @NonNull RecyclerView albumList, @NonNull RecyclerView mediaList,
      @NonNull TextView countText, @NonNull TextView titleText,
      @NonNull View bottomDivider, @NonNull View topDivider) {
    this.rootLayout = rootLayout;
    this.addIcon = addIcon;
    this.backIcon = backIcon;
    this.selectIcon = selectIcon;
    this.shadowLayout = shadowLayout;
    this.bottomLayout = bottomLayout;
    this.toolbarLayout = toolbarLayout;
    this.actionLayout = actionLayout;
    this.optionLayout = optionLayout;
    this.albumList = albumList;
    this.mediaList = mediaList;
    this.countText = countText;
    this.titleText = titleText;
    this.bottomDivider = bottomDivider;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityGalleryAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes produce no LayoutParams until the view is
    // attached somewhere.
    View rootView = inflater.inflate(R.layout.activity_gallery_album, null, false);
    // findViewById is generic, so each result is cast here to the type of its constructor slot; a
    // view of another class throws ClassCastException, and a missing id passes null through.
    return new ActivityGalleryAlbumBinding((FrameLayout) rootView,
        rootView.findViewById(R.id.add_icon), rootView.findViewById(R.id.back_icon),
        rootView.findViewById(R.id.select_icon), rootView.findViewById(R.id.shadow_layout),
        rootView.findViewById(R.id.bottom_layout), rootView.findViewById(R.id.empty_layout),
        rootView.findViewById(R.id.toolbar_layout), rootView.findViewById(R.id.action_layout),
        rootView.findViewById(R.id.option_layout), rootView.findViewById(R.id.album_list),
        rootView.findViewById(R.id.media_list), rootView.findViewById(R.id.count_text),
        rootView.findViewById(R.id.title_text), rootView.findViewById(R.id.bottom_divider),
        rootView.findViewById(R.id.top_divider));
  }
}
