/*
 * Back button for the video screen. In landscape it requests portrait and sets a lock; in portrait
 * it finishes the activity. It shares currentOrientation, lockedOrientation (-1 when unlocked) and
 * savedOrientation, the last sensor angle, with VideoOrientationListener.
 */
package app.listeners;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;
import static android.content.res.Configuration.ORIENTATION_PORTRAIT;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.quavidex.magic.activity.VideoActivity;

// 点击监听
public final class VideoBackClickListener implements View.OnClickListener{
    public final VideoActivity activity;
    @Override
    public final void onClick(View view){
        VideoActivity activity=this.activity;
        int orientation=activity.getResources().getConfiguration().orientation;
        if(orientation==ORIENTATION_LANDSCAPE){
            // Portrait is requested only when it is not already the requested orientation and no
            // lock is set.
            if(activity.currentOrientation!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT&&activity.lockedOrientation==-1){
                activity.currentOrientation=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // Locks at the last sensor angle. The orientation listener clears the lock once a
            // reading differs from it by more than 50 degrees; for example, a saved 270 stays
            // locked for readings from 220 to 320.
            activity.lockedOrientation=activity.savedOrientation;
        } else if(orientation==ORIENTATION_PORTRAIT){
            activity.finish();
        }
    }
    public VideoBackClickListener(VideoActivity activity){
        this.activity=activity;
    }
}
