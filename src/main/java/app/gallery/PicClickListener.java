/*
 * Handles a tap on a picture cell. In selection mode it toggles the cell's check icon and keeps
 * the adapter's selectedPositions, selectedCount and allSelected in step. Then, if the adapter has
 * a listener, it copies allSelected onto the gallery activity's back icon. Outside selection mode
 * it opens MediaActivity. The selection uses the position given to the constructor, while
 * MediaActivity receives the index stored in the view's tag.
 */
package app.gallery;

import android.content.Intent;
import android.view.View;

import app.listeners.PicAdapterListener;

import com.quavidex.magic.activity.GalleryAlbumActivity;
import com.quavidex.magic.activity.MediaActivity;
import com.quavidex.magic.adapter.PicAdapter;

public final class PicClickListener implements View.OnClickListener {
    public final PicAdapter adapter;
    public final PicAdapter.PicViewHolder holder;
    public final int position;

    public PicClickListener(PicAdapter picAdapter, PicAdapter.PicViewHolder picViewHolder, int position) {
        this.adapter = picAdapter;
        this.holder = picViewHolder;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PicAdapter picAdapter = this.adapter;
        PicAdapter.PicViewHolder picViewHolder = this.holder;
        int position = this.position;
        if (picAdapter.selectionMode) {
            // The icon's new selected state decides below whether the item is added or removed.
            picViewHolder.binding.checkIcon.setSelected(!picViewHolder.binding.checkIcon.isSelected());
            if (picViewHolder.binding.checkIcon.isSelected()) {
                picAdapter.selectedPositions.add(Integer.valueOf(position));
                int count = picAdapter.selectedCount + 1;
                picAdapter.selectedCount = count;
                // allSelected turns on only when the count reaches the list size. For example,
                // with 5 pictures and 4 checked, the fifth tap makes the count 5 and sets the
                // flag.
                if (count == picAdapter.mediaList.size()) {
                    picAdapter.allSelected = true;
                }
            } else {
                // Unchecking always clears allSelected. The count drops by exactly one, even if
                // the loop below removes several matching entries.
                picAdapter.allSelected = false;
                picAdapter.selectedCount--;
                // Stepping back after each removal checks the element that moved into its place,
                // so back-to-back duplicates of the position go too.
                for (int i = 0; i < picAdapter.selectedPositions.size(); i++) {
                    if (position == picAdapter.selectedPositions.get(i).intValue()) {
                        picAdapter.selectedPositions.remove(i--);
                    }
                }
            }
        }
        PicAdapter.PicSelectionListener picSelectionListener = picAdapter.listener;
        if (picSelectionListener != null) {
            // The view's tag must hold an Integer, or this cast throws.
            int tagPosition = ((Integer) view.getTag()).intValue();
            PicAdapterListener picAdapterListener = (PicAdapterListener) picSelectionListener;
            GalleryAlbumActivity galleryAlbumActivity = picAdapterListener.activity;
            // This runs after the selection update above, so the back icon shows the state after
            // this tap.
            galleryAlbumActivity.binding.backIcon.setSelected(galleryAlbumActivity.picAdapter.allSelected);
            // In selection mode the tap only toggles the selection. Only outside it does the tap
            // open the viewer.
            if (!galleryAlbumActivity.picAdapter.selectionMode) {
                Intent intent = new Intent(galleryAlbumActivity, MediaActivity.class);
                intent.putExtra("EXTRA_POSITION", tagPosition);
                galleryAlbumActivity.startActivity(intent);
            }
        }
    }
}
