/*
 * Turns a long press on a video cell into the start of selection mode. Outside selection mode it
 * selects the pressed item in the adapter. With a listener present, it puts the activity's
 * videoAdapter into selection mode, records the tagged position as highlighted and shows the edit
 * UI. Inside selection mode the press is consumed without any change.
 */
package app.gallery;

import android.view.View;

import app.listeners.VideoAdapterListener;

import com.quavidex.magic.activity.GalleryAlbumActivity;
import com.quavidex.magic.adapter.VideoAdapter;

public final class VideoLongClickListener implements View.OnLongClickListener {
    public final VideoAdapter adapter;
    public final int position;

    public VideoLongClickListener(VideoAdapter videoAdapter, int position) {
        this.adapter = videoAdapter;
        this.position = position;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        VideoAdapter videoAdapter = this.adapter;
        int position = this.position;
        if (!videoAdapter.selectionMode) {
            videoAdapter.notifyDataSetChanged();
            // This is the first selection of a new round. If the list holds one video, the count
            // equals the size and allSelected is set right away.
            videoAdapter.selectedCount++;
            videoAdapter.selectedPositions.add(Integer.valueOf(position));
            if (videoAdapter.selectedCount == videoAdapter.mediaList.size()) {
                videoAdapter.allSelected = true;
            }
            VideoAdapter.VideoSelectionListener videoSelectionListener = videoAdapter.listener;
            if (videoSelectionListener != null) {
                // The highlighted position is read from the view's tag, which may differ from the
                // constructor's position.
                int tagPosition = ((Integer) view.getTag()).intValue();
                VideoAdapterListener videoAdapterListener = (VideoAdapterListener) videoSelectionListener;
                GalleryAlbumActivity galleryAlbumActivity = videoAdapterListener.activity;
                galleryAlbumActivity.binding.backIcon.setSelected(galleryAlbumActivity.videoAdapter.allSelected);
                VideoAdapter activityAdapter = galleryAlbumActivity.videoAdapter;
                // Selection mode is turned on before the refresh is requested, so rebound cells
                // draw their check icons.
                activityAdapter.selectionMode = true;
                activityAdapter.notifyDataSetChanged();
                activityAdapter.highlightedPosition = tagPosition;
                galleryAlbumActivity.showEditMode();
            }
        }
        // Consumed, so the click that would follow does not deselect the item just selected.
        return true;
    }
}
