/*
 * Turns a long press on a picture cell into the start of selection mode. Outside selection mode it
 * selects the pressed item in the adapter's selection state. When a listener is set, it also
 * switches the gallery activity's picAdapter into selection mode, stores the tagged position as
 * highlighted and shows the edit UI. Inside selection mode the press changes nothing but is still
 * consumed.
 */
package app.gallery;

import android.view.View;

import app.listeners.PicAdapterListener;

import com.quavidex.magic.activity.GalleryAlbumActivity;
import com.quavidex.magic.adapter.PicAdapter;

public final class PicLongClickListener implements View.OnLongClickListener {
    public final PicAdapter adapter;
    public final int position;

    public PicLongClickListener(PicAdapter picAdapter, int position) {
        this.adapter = picAdapter;
        this.position = position;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        PicAdapter picAdapter = this.adapter;
        int position = this.position;
        if (!picAdapter.selectionMode) {
            picAdapter.notifyDataSetChanged();
            // The count and list are updated together with the click handler's rules. In a
            // one-picture album, the count becomes 1, equals the size, and sets allSelected at
            // once.
            picAdapter.selectedCount++;
            picAdapter.selectedPositions.add(Integer.valueOf(position));
            if (picAdapter.selectedCount == picAdapter.mediaList.size()) {
                picAdapter.allSelected = true;
            }
            PicAdapter.PicSelectionListener picSelectionListener = picAdapter.listener;
            if (picSelectionListener != null) {
                // The highlighted index comes from the view's tag, not from the constructor's
                // position.
                int tagPosition = ((Integer) view.getTag()).intValue();
                PicAdapterListener picAdapterListener = (PicAdapterListener) picSelectionListener;
                GalleryAlbumActivity galleryAlbumActivity = picAdapterListener.activity;
                galleryAlbumActivity.binding.backIcon.setSelected(galleryAlbumActivity.picAdapter.allSelected);
                PicAdapter activityAdapter = galleryAlbumActivity.picAdapter;
                // selectionMode is set before the refresh is requested, so rebound cells see the
                // new mode.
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
