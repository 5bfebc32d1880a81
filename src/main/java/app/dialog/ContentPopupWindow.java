/*
 * Popup window that shows the pop_stream_stop layout on a transparent background.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.quavidex.magic.R;

public class ContentPopupWindow extends PopupWindow {
    public final View contentView;

    public ContentPopupWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_stream_stop, null);
        this.contentView = view;
        // Measuring with unspecified specs (0) gives the content its natural size, which can be
        // read before the popup is shown.
        view.measure(0, 0);
        setContentView(this.contentView);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
