/*
 * Handles a tap on a video cell. In selection mode it toggles the check icon and updates the
 * adapter's selectedPositions, selectedCount and allSelected. When the adapter has a listener, it
 * mirrors allSelected onto the gallery activity's back icon. Outside selection mode it looks up
 * the tapped video in the activity's videoList and opens VideoActivity with its parsed Uri. The
 * constructor's position drives the selection, while the view's tag indexes videoList.
 */
package app.gallery;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.listeners.VideoAdapterListener;

import com.quavidex.magic.activity.GalleryAlbumActivity;
import com.quavidex.magic.activity.VideoActivity;
import com.quavidex.magic.adapter.VideoAdapter;

public final class VideoClickListener implements View.OnClickListener {
    public final VideoAdapter adapter;
    public final VideoAdapter.VideoViewHolder holder;
    public final int position;

    public VideoClickListener(VideoAdapter videoAdapter, VideoAdapter.VideoViewHolder videoViewHolder, int position) {
        this.adapter = videoAdapter;
        this.holder = videoViewHolder;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        VideoAdapter videoAdapter = this.adapter;
        VideoAdapter.VideoViewHolder videoViewHolder = this.holder;
        int position = this.position;
        if (videoAdapter.selectionMode) {
            // The toggled icon state decides whether this tap selects or deselects the item.
            videoViewHolder.binding.checkIcon.setSelected(!videoViewHolder.binding.checkIcon.isSelected());
            if (videoViewHolder.binding.checkIcon.isSelected()) {
                videoAdapter.selectedPositions.add(Integer.valueOf(position));
                int count = videoAdapter.selectedCount + 1;
                videoAdapter.selectedCount = count;
                // For example, with 3 videos and 2 already checked, checking the third makes the
                // count 3 and sets allSelected.
                if (count == videoAdapter.mediaList.size()) {
                    videoAdapter.allSelected = true;
                }
            } else {
                // Any uncheck clears allSelected, and the count drops by one per tap, regardless
                // of how many list entries match.
                videoAdapter.allSelected = false;
                videoAdapter.selectedCount--;
                // Stepping back after each removal also checks the entry right after each match.
                for (int i = 0; i < videoAdapter.selectedPositions.size(); i++) {
                    if (position == videoAdapter.selectedPositions.get(i).intValue()) {
                        videoAdapter.selectedPositions.remove(i--);
                    }
                }
            }
        }
        VideoAdapter.VideoSelectionListener videoSelectionListener = videoAdapter.listener;
        if (videoSelectionListener != null) {
            // The tag must be an Integer. It is used below as an index into videoList, and an
            // index out of range throws IndexOutOfBoundsException.
            int tagPosition = ((Integer) view.getTag()).intValue();
            VideoAdapterListener videoAdapterListener = (VideoAdapterListener) videoSelectionListener;
            GalleryAlbumActivity galleryAlbumActivity = videoAdapterListener.activity;
            galleryAlbumActivity.binding.backIcon.setSelected(galleryAlbumActivity.videoAdapter.allSelected);
            if (!galleryAlbumActivity.videoAdapter.selectionMode) {
                String uri = galleryAlbumActivity.videoList.get(tagPosition).getUri();
                // The Uri is parsed from the stored string and passed as a Parcelable extra.
                Uri videoUri = Uri.parse(uri);
                Intent intent = new Intent(galleryAlbumActivity, VideoActivity.class);
                intent.putExtra("EXTRA_VIDEO_URI", videoUri);
                galleryAlbumActivity.startActivity(intent);
                // Passing 0 for both animations opens VideoActivity with no transition.
                galleryAlbumActivity.overridePendingTransition(0, 0);
            }
        }
    }
}
