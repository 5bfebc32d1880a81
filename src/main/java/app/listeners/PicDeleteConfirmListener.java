/*
 * On delete confirmation, removes from disk the file behind each selected picture position, then
 * clears the selection, leaves edit mode and reloads the picture list. Positions index into
 * picList, so that list must still match the adapter when confirm runs.
 */
package app.listeners;

import com.quavidex.magic.activity.GalleryAlbumActivity;
import com.quavidex.magic.dialog.DeleteDialogFragment;

import java.io.File;

// 删除确认
public final class PicDeleteConfirmListener implements DeleteDialogFragment.ConfirmListener{
    public final GalleryAlbumActivity activity;
    @Override
    public final void onConfirm(){
        GalleryAlbumActivity activity=this.activity;
        for(int i=0;i<activity.picAdapter.selectedPositions.size();i++){
            int position=activity.picAdapter.selectedPositions.get(i).intValue();
            String uri=activity.picList.get(position).getUri(); File file=new File(uri);
            if(file.exists()){
                // The delete result is ignored. A file that cannot be deleted stays on disk and
                // shows again after the refresh.
                file.delete();
            }
        }
        // Cleared before the reset and reload, so the rebuilt list starts with no stale positions.
        activity.picAdapter.selectedPositions.clear();
        activity.resetSelection();
        activity.refreshPicList();
    }
    public PicDeleteConfirmListener(GalleryAlbumActivity activity){
        this.activity=activity;
    }
}
