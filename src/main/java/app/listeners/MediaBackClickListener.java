/*
 * Back button for the media screen. In landscape it requests portrait instead of leaving; in
 * portrait it finishes the activity. The activity's orientation field holds the last requested
 * orientation, and lockedOrientation equal to -1 allows the portrait request.
 */
package app.listeners;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;
import static android.content.res.Configuration.ORIENTATION_PORTRAIT;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.quavidex.magic.activity.MediaActivity;

// 点击监听
public final class MediaBackClickListener implements View.OnClickListener{
    public final MediaActivity activity;
    @Override
    public final void onClick(View view){
        MediaActivity activity=this.activity;
        int orientation=activity.getResources().getConfiguration().orientation;
        if(orientation==ORIENTATION_LANDSCAPE){
            // The portrait request is made only when portrait is not already the requested
            // orientation and lockedOrientation is -1.
            if(activity.orientation!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT&&activity.lockedOrientation==-1){
                activity.orientation=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // Set after every landscape press, so a repeated press while still landscape skips the
            // portrait request until something resets the lock to -1.
            activity.lockedOrientation=0;
        } else if(orientation==ORIENTATION_PORTRAIT){
            activity.finish();
        }
    }
    public MediaBackClickListener(MediaActivity activity){
        this.activity=activity;
    }
}
