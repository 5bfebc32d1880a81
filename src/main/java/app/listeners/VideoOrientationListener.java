/*
 * Maps sensor angles to requested screen orientations for the video player and records each valid
 * angle in savedOrientation for the back button's lock. It also releases lockedOrientation once a
 * reading strays more than 50 degrees from it. Angles in the gaps (30–50, 130–140, 220–230,
 * 310–320, boundaries included) request nothing, so the previous orientation stays.
 */
package app.listeners;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.quavidex.magic.activity.VideoActivity;

// 方向变化
public class VideoOrientationListener extends OrientationEventListener {
    public final VideoActivity activity;
    public VideoOrientationListener(VideoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // 判断角度是否为无效角度 不处理
        if (orientation <= ORIENTATION_UNKNOWN) {
            return;
        }
        VideoActivity activity = this.activity;
        // Saved before the lock check, so a back press locks at the most recent angle.
        activity.savedOrientation = orientation;
        // 角度偏离锁定值超过 50 度时解除锁定
        if (activity.lockedOrientation != -1 && Math.abs(activity.lockedOrientation - orientation) > 50) {
            activity.lockedOrientation = -1;
        }
        // Examples: 90 gives reverse landscape, 180 reverse portrait, 270 landscape, and 10 or 340
        // portrait; 135 falls in a gap and changes nothing.
        if (orientation >= 30 && orientation <= 320) {
            // 临界值为：50~130、140~220、230~310，小于 30 或大于 320 为竖屏
            // 50~130
            if (orientation > 50 && orientation < 130) {
                VideoActivity.applyOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else if (orientation > 140 && orientation < 220) {// 140~220
                // 反向竖屏
                VideoActivity.applyOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            } else if (orientation > 230 && orientation < 310) {// 230~310
                // 横屏
                VideoActivity.applyOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            // 竖屏
            VideoActivity.applyOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
