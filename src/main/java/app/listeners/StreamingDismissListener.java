/*
 * Clears the streaming activity's popup reference when the popup closes. The visibility observer
 * then builds a new popup next time instead of keeping a closed one.
 */
package app.listeners;

import com.quavidex.magic.activity.StreamingActivity;

// 弹窗关闭时回调
public final class StreamingDismissListener implements android.widget.PopupWindow.OnDismissListener{
    public final StreamingActivity activity;
    @Override
    public final void onDismiss(){
        activity.popupWindow=null;
    }
    public StreamingDismissListener(StreamingActivity activity){
        this.activity=activity;
    }
}
