package app.util;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Small view helpers.
 */
public class ViewHelper {

    /**
     * Sets a colour resource as the text colour.
     */
    public static void setTextColor(Context context, int colorRes, TextView textView) {
        // colorRes is a resource id, not a colour value; ContextCompat resolves it with the
        // context's theme.
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
    }
}
