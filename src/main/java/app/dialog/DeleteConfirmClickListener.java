/*
 * Confirm button handler that calls the dialog's confirm listener and then closes the dialog,
 * allowing state loss.
 */
package app.dialog;

import android.view.View;

import com.quavidex.magic.dialog.DeleteDialogFragment;

public final class DeleteConfirmClickListener implements View.OnClickListener {
    public final DeleteDialogFragment dialog;

    public DeleteConfirmClickListener(DeleteDialogFragment deleteDialogFragment) {
        this.dialog = deleteDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        DeleteDialogFragment deleteDialogFragment = this.dialog;
        DeleteDialogFragment.ConfirmListener confirmListener = deleteDialogFragment.listener;
        // With no listener set, the dialog still closes.
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
        deleteDialogFragment.dismissAllowingStateLoss();
    }
}
