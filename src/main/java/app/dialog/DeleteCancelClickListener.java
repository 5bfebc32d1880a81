/*
 * Cancel button handler that closes the delete dialog without calling its confirm listener.
 * dismissAllowingStateLoss avoids an exception when state is already saved.
 */
package app.dialog;

import android.view.View;

import com.quavidex.magic.dialog.DeleteDialogFragment;

public final class DeleteCancelClickListener implements View.OnClickListener {
    public final DeleteDialogFragment dialog;

    public DeleteCancelClickListener(DeleteDialogFragment deleteDialogFragment) {
        this.dialog = deleteDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismissAllowingStateLoss();
    }
}
