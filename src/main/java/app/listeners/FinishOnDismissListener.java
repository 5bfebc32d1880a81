/*
 * Finishes the streaming activity whenever the dialog it is attached to is dismissed.
 */
package app.listeners;

import android.content.DialogInterface;

import com.quavidex.magic.activity.StreamingActivity;

public final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    public final StreamingActivity activity;

    public FinishOnDismissListener(StreamingActivity streamingActivity) {
        this.activity = streamingActivity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
