/*
 * Closes the loading dialog on Back. It acts only on the down action so a press is handled once,
 * consumes that event by returning true, and leaves every other key to default handling by
 * returning false.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.quavidex.magic.dialog.LoadingDialogFragment;

import java.util.Objects;

public final class LoadingKeyListener implements DialogInterface.OnKeyListener {
    public final LoadingDialogFragment dialog;

    public LoadingKeyListener(LoadingDialogFragment loadingDialogFragment) {
        this.dialog = loadingDialogFragment;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        LoadingDialogFragment loadingDialogFragment = this.dialog;
        Objects.requireNonNull(loadingDialogFragment);
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            loadingDialogFragment.dismissAllowingStateLoss();
            return true;
        }
        return false;
    }
}
