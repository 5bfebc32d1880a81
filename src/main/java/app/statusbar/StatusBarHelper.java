package app.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Switches the status bar between dark and light icons.
 */
public class StatusBarHelper {

    /**
     * dark: dark icons for a light background. Returns 1 when set, -1 when the system cannot
     * (before Android 6).
     */
    public static int setStatusBarMode(Activity activity, boolean dark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from Android 6 (API 23).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return -1;
        }
        View decor = activity.getWindow().getDecorView();
        // Only the light status bar bit changes; every other flag already on the decor view is
        // kept.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return 1;
    }
}
