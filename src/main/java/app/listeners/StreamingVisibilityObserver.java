package app.listeners;

import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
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
        // The popup shows only when the value is true and state is non-zero; otherwise streaming
        // is hidden.
        if(paused && activity.state != 0){

        // At most one popup at a time; the dismiss listener nulls the field so a later show can
        // recreate it.
        if(activity.popupWindow == null){
        ContentPopupWindow contentPopupWindow = new ContentPopupWindow(activity);
        activity.popupWindow = contentPopupWindow;
        contentPopupWindow.setOnDismissListener(new StreamingDismissListener(activity));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int halfScreenWidth = displayMetrics.widthPixels / 2;
        int halfScreenHeight = displayMetrics.heightPixels / 2;
        if(Build.VERSION.SDK_INT >= 28){
            int orientation = activity.getResources().getConfiguration().orientation;
            Resources system = Resources.getSystem();
            int identifier = system.getIdentifier("status_bar_height", "dimen", "android");
            if(identifier > 0){
                system.getDimensionPixelSize(identifier);
            }
        }
        // These halves and the display halves are computed but the popup is always shown centered
        // with zero offsets.
        int halfPopupWidth = activity.popupWindow.contentView.getMeasuredWidth() / 2;
        int halfPopupHeight = activity.popupWindow.contentView.getMeasuredHeight() / 2;
        activity.popupWindow.showAtLocation(activity.binding.mjpegView, Gravity.CENTER, 0, 0);
        }
        }else{
        activity.dismissPopup();
        }

    }
}
