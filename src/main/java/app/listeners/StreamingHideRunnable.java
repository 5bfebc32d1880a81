/*
 * Dismisses the streaming screen's tip dialog if one is held and clears the reference, so a
 * repeated run does nothing. dismissAllowingStateLoss avoids an exception if this runs after the
 * activity has saved its state.
 */
package app.listeners;

import androidx.fragment.app.DialogFragment;

import com.quavidex.magic.activity.StreamingActivity;

// 关闭对话框
public final class StreamingHideRunnable implements Runnable{
    public final StreamingActivity activity;
    @Override
    public final void run(){
        StreamingActivity activity=this.activity;
        DialogFragment dialogFragment=activity.tipDialog;
        if(dialogFragment!=null){
            dialogFragment.dismissAllowingStateLoss(); activity.tipDialog=null;
        }
    }
    public StreamingHideRunnable(StreamingActivity activity){
        this.activity=activity;
    }
}
