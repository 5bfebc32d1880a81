package com.quavidex.magic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewbinding.ViewBinding;

import app.listeners.GalleryEditAction;
import app.listeners.PicAdapterListener;
import app.listeners.PicDeleteConfirmListener;
import app.listeners.VideoAdapterListener;
import app.listeners.VideoDeleteConfirmListener;
import app.media.MediaRepository;

import com.quavidex.magic.R;
import com.quavidex.magic.adapter.PicAdapter;
import com.quavidex.magic.adapter.VideoAdapter;
import com.quavidex.magic.bean.MediaData;
import com.quavidex.magic.databinding.ActivityGalleryAlbumBinding;
import com.quavidex.magic.dialog.DeleteDialogFragment;

import java.util.List;

/**
 * The album: photo and video tabs, each a grid of the app's files newest first. The Select action
 * (or a long press) enters selection mode, where the bottom bar selects all or deletes the
 * selection after the confirm dialog; a tap outside selection mode opens the viewer or the player.
 */
public class GalleryAlbumActivity extends BaseActivity<ActivityGalleryAlbumBinding> {

    public PicAdapter picAdapter;
    public VideoAdapter videoAdapter;
    public List<MediaData> picList;
    public List<MediaData> videoList;
    /**
     * The title bar's Select action; its text reads Cancel while in selection mode.
     */
    public TextView selectTextView;

    @Override
    public ViewBinding createBinding() {
        return ActivityGalleryAlbumBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        getTitleBar().setTitle(R.string.gallery_title);
        getTitleBar().setDisplayShowHomeEnabled(true);
        // Kept so that showEditMode and resetSelection can switch its text.
        selectTextView = getTitleBar().addAction(new GalleryEditAction(this, getString(R.string.select)));

        picAdapter = new PicAdapter(this);
        picAdapter.listener = new PicAdapterListener(this);
        // Both grids have three columns: albumList shows photos and mediaList shows videos.
        binding.albumList.setLayoutManager(new GridLayoutManager(this, 3));
        binding.albumList.setAdapter(picAdapter);
        videoAdapter = new VideoAdapter(this);
        videoAdapter.listener = new VideoAdapterListener(this);
        binding.mediaList.setLayoutManager(new GridLayoutManager(this, 3));
        binding.mediaList.setAdapter(videoAdapter);

        binding.titleText.setOnClickListener(this);
        binding.countText.setOnClickListener(this);
        binding.backIcon.setOnClickListener(this);
        binding.selectIcon.setOnClickListener(this);
        // The photo tab starts selected, matching the toolbar layout, which is the photo tab.
        binding.titleText.setSelected(true);

        refreshPicList();
        refreshVideoList();
    }

    public void refreshPicList() {
        // The whole list is reloaded and the adapter redraws every item.
        picList = MediaRepository.SingletonHolder.INSTANCE.loadPhotos();
        picAdapter.mediaList = picList;
        picAdapter.notifyDataSetChanged();
    }

    public void refreshVideoList() {
        videoList = MediaRepository.SingletonHolder.INSTANCE.loadVideos();
        videoAdapter.mediaList = videoList;
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the selection bar; the adapters have already been put in selection mode.
     */
    public void showEditMode() {
        selectTextView.setText(R.string.gallery_cancel);
        binding.bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves selection mode on both tabs and clears every selection.
     */
    public void resetSelection() {
        selectTextView.setText(R.string.select);
        binding.bottomLayout.setVisibility(View.GONE);
        binding.backIcon.setSelected(false);
        // Both adapters are reset field by field; -1 means no highlighted position.
        picAdapter.selectionMode = false;
        picAdapter.selectedCount = 0;
        picAdapter.highlightedPosition = -1;
        picAdapter.setAllSelected(false);
        videoAdapter.selectionMode = false;
        videoAdapter.selectedCount = 0;
        videoAdapter.highlightedPosition = -1;
        videoAdapter.setAllSelected(false);
    }

    /**
     * Switches between the photo tab (the toolbar layout) and the video tab (the option layout).
     */
    public void showTab(boolean photos) {
        // Switching tabs always leaves selection mode, so a selection never carries over to the
        // other tab.
        resetSelection();
        binding.titleText.setSelected(photos);
        binding.countText.setSelected(!photos);
        binding.toolbarLayout.setVisibility(photos ? View.VISIBLE : View.GONE);
        binding.optionLayout.setVisibility(photos ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The current tab is read from which layout is visible, not from a separate field.
        boolean photos = binding.toolbarLayout.getVisibility() == View.VISIBLE;
        if (v.getId() == androidx.appcompat.R.id.home) {
            finish();
        } else if (v == binding.titleText) {
            showTab(true);
        } else if (v == binding.countText) {
            showTab(false);
        } else if (v == binding.backIcon) {
            // Select all, or clear the selection when everything is already selected.
            if (photos) {
                picAdapter.setAllSelected(!picAdapter.allSelected);
                // allSelected is read after setAllSelected, so the icon shows the new state.
                binding.backIcon.setSelected(picAdapter.allSelected);
            } else {
                videoAdapter.setAllSelected(!videoAdapter.allSelected);
                binding.backIcon.setSelected(videoAdapter.allSelected);
            }
        } else if (v == binding.selectIcon) {
            // With nothing selected, the delete button does nothing and no dialog opens.
            if ((photos ? picAdapter.selectedPositions : videoAdapter.selectedPositions).isEmpty()) {
                return;
            }
            DeleteDialogFragment dialog = new DeleteDialogFragment();
            if (photos) {
                // The confirm listener is chosen by the tab that is shown at the time of the tap.
                dialog.listener = new PicDeleteConfirmListener(this);
            } else {
                dialog.listener = new VideoDeleteConfirmListener(this);
            }
            dialog.show(getSupportFragmentManager());
        }
    }
}
