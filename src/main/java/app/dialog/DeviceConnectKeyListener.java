/*
 * Closes the device-connect dialog when Back is pressed. Only the down action acts, so one press
 * dismisses once. Returning true marks Back as handled, and every other key returns false so
 * default handling applies.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.quavidex.magic.dialog.DeviceConnectDialog;

import java.util.Objects;

public final class DeviceConnectKeyListener implements DialogInterface.OnKeyListener {
    public final DeviceConnectDialog dialog;

    public DeviceConnectKeyListener(DeviceConnectDialog deviceConnectDialog) {
        this.dialog = deviceConnectDialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        DeviceConnectDialog deviceConnectDialog = this.dialog;
        Objects.requireNonNull(deviceConnectDialog);
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            deviceConnectDialog.dismissAllowingStateLoss();
            return true;
        }
        return false;
    }
}
