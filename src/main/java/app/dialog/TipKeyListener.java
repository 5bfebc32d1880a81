/*
 * Dismisses the tip dialog on the Back key's down action and returns true to mark the event
 * handled. Any other key or action returns false.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.quavidex.magic.dialog.TipDialog;

import java.util.Objects;

public final class TipKeyListener implements DialogInterface.OnKeyListener {
    public final TipDialog dialog;

    public TipKeyListener(TipDialog tipDialog) {
        this.dialog = tipDialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        TipDialog tipDialog = this.dialog;
        Objects.requireNonNull(tipDialog);
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            tipDialog.dismissAllowingStateLoss();
            return true;
        }
        return false;
    }
}
