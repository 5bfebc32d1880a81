/*
 * Title bar text action that switches the gallery between browsing and multi-select. When the
 * selector label shows the localized "select" string, it turns on selection mode for the adapter
 * of the visible tab and enters edit mode. Any other label means edit mode is already on, so it
 * resets the selection instead.
 */
package app.listeners;

import android.view.View;

import com.quavidex.baselibrary.widget.TitleBar;
import com.quavidex.magic.R;
import com.quavidex.magic.activity.GalleryAlbumActivity;

// 编辑动作
public class GalleryEditAction extends TitleBar.TextAction {
    public final GalleryAlbumActivity activity;
    public GalleryEditAction(GalleryAlbumActivity activity, String title) {
        super(title);
        this.activity = activity;
    }

    @Override
    public void performAction(View view) {
        GalleryAlbumActivity activity = this.activity;
        // The label text acts as the mode flag. It is compared with the resource string, so it
        // still matches after a locale change.
        if (activity.selectTextView.getText().toString().equals(activity.getString(R.string.select))) {
                // A visible toolbar layout means the picture tab is showing; otherwise the video
                // adapter is switched.
                if (activity.binding.toolbarLayout.getVisibility() == View.VISIBLE) {
                    activity.picAdapter.selectionMode = true;
                    // A full rebind makes every cell redraw in its selection state.
                    activity.picAdapter.notifyDataSetChanged();
                } else {
                    activity.videoAdapter.selectionMode = true;
                    activity.videoAdapter.notifyDataSetChanged();
                }
                activity.showEditMode();

        } else {
            activity.resetSelection();

        }
    }
}
