/*
 * On delete confirmation, removes from disk the file behind each selected video position, then
 * clears the selection, leaves edit mode and reloads the video list. Positions index into
 * videoList, so a position outside that list throws IndexOutOfBoundsException.
 */
package app.listeners;

import com.quavidex.magic.activity.GalleryAlbumActivity;
import com.quavidex.magic.dialog.DeleteDialogFragment;

import java.io.File;

// 删除确认
public final class VideoDeleteConfirmListener implements DeleteDialogFragment.ConfirmListener{
    public final GalleryAlbumActivity activity;
    @Override
    public final void onConfirm(){
        GalleryAlbumActivity activity=this.activity;
        for(int i=0;i<activity.videoAdapter.selectedPositions.size();i++){
            Integer position=activity.videoAdapter.selectedPositions.get(i);
            String uri=activity.videoList.get(position.intValue()).getUri(); File file=new File(uri);
            if(file.exists()){
                // The delete result is ignored; an undeletable file reappears after the reload.
                file.delete();
            }
        }
        // Cleared before the reset and reload so no stale positions carry into the new list.
        activity.videoAdapter.selectedPositions.clear();
        activity.resetSelection();
        activity.refreshVideoList();
    }
    public VideoDeleteConfirmListener(GalleryAlbumActivity activity){
        this.activity=activity;
    }
}
