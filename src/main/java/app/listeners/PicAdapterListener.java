/*
 * Gives the picture adapter's selection callbacks access to the gallery activity. It declares only
 * the constructor.
 */
package app.listeners;

import com.quavidex.magic.activity.GalleryAlbumActivity;
import com.quavidex.magic.adapter.PicAdapter;

// 图片选择回调
public class PicAdapterListener implements PicAdapter.PicSelectionListener {
    public final GalleryAlbumActivity activity;
    public PicAdapterListener(GalleryAlbumActivity activity) {
        this.activity = activity;
    }

}
