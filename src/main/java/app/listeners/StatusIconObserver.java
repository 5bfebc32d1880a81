package app.listeners;

import android.view.View;

import androidx.lifecycle.Observer;

import com.quavidex.magic.R;
import com.quavidex.magic.activity.StreamingActivity;
import com.quavidex.magic.databinding.ActivityStreamingBinding;

/**
 * Switches the progress bitmap and the idle, active and record-dot views according to the reported
 * status code.
 */
public final class StatusIconObserver implements Observer {
    public final StreamingActivity activity;

    public StatusIconObserver(StreamingActivity streamingActivity) {
        this.activity = streamingActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        StreamingActivity streamingActivity = this.activity;
        Integer num = (Integer) obj;
        // While the activity is paused, status updates are ignored and the views keep their last
        // state.
        if (streamingActivity.paused) {
            return;
        }
        // Codes 2 and 3 share one display; code 1 shows the record dot; any other code changes
        // nothing.
        if (num.intValue() == 2 || num.intValue() == 3) {
            ((ActivityStreamingBinding) streamingActivity.binding).recorderBtn.setBitmap(R.mipmap.ic_record_stop);
            ((ActivityStreamingBinding) streamingActivity.binding).idleLabel.setVisibility(View.GONE);
            ((ActivityStreamingBinding) streamingActivity.binding).activeLabel.setVisibility(View.VISIBLE);
            ((ActivityStreamingBinding) streamingActivity.binding).recordDot.setVisibility(View.INVISIBLE);
            return;
        }
        if (num.intValue() == 1) {
            ((ActivityStreamingBinding) streamingActivity.binding).recorderBtn.setBitmap(R.mipmap.ic_record_start);
            ((ActivityStreamingBinding) streamingActivity.binding).recordDot.setVisibility(View.VISIBLE);
        }
    }
}
