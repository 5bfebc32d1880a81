/*
 * Shows or hides a centred content popup over the MJPEG view, driven by an observed Boolean and
 * the activity's state field. A popup is created only when the activity holds none, and its
 * dismiss listener clears that reference again.
 */
package app.listeners;

import android.view.Gravity;

import androidx.lifecycle.Observer;

import app.dialog.ContentPopupWindow;

import com.quavidex.magic.activity.StreamingActivity;

// 观察值为真且状态非 0 时显示弹窗，否则隐藏
public class StreamingVisibilityObserver implements Observer<Boolean>{
    public final StreamingActivity activity;
    public StreamingVisibilityObserver(StreamingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Boolean paused) {
        StreamingActivity activity = this.activity;
        // The popup shows only when the value is true and state is non-zero; otherwise it is
        // dismissed.
        if(paused && activity.state != 0){

        // The null check stops repeated true emissions from stacking popups. Once
        // StreamingDismissListener resets the field, the next true value builds a fresh popup.
        if(activity.popupWindow == null){
        ContentPopupWindow contentPopupWindow = new ContentPopupWindow(activity);
        activity.popupWindow = contentPopupWindow;
        contentPopupWindow.setOnDismissListener(new StreamingDismissListener(activity));
        // mjpegView serves only as the window anchor; Gravity.CENTER with zero offsets centres the
        // popup in that window.
        activity.popupWindow.showAtLocation(activity.binding.mjpegView, Gravity.CENTER, 0, 0);
        }
        }else{
        activity.dismissPopup();
        }

    }
}
