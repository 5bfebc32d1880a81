package app.listeners;

import com.quavidex.magic.activity.GalleryAlbumActivity;
import com.quavidex.magic.adapter.VideoAdapter;

// 视频选择回调
public class VideoAdapterListener implements VideoAdapter.VideoSelectionListener {
    /**
     * Holds the activity for selection callbacks; no callback methods are overridden here.
     */
    public final GalleryAlbumActivity activity;
    public VideoAdapterListener(GalleryAlbumActivity activity) {
        this.activity = activity;
    }

}
