package app.listeners;

import androidx.lifecycle.Observer;

import com.quavidex.magic.activity.BaseActivity;
import com.quavidex.magic.activity.StreamingActivity;
import com.quavidex.magic.databinding.ActivityStreamingBinding;

/**
 * Shows the elapsed "mm:ss" text and converts it into a progress percentage.
 */
public final class TimerProgressObserver implements Observer {
    public final StreamingActivity activity;

    public TimerProgressObserver(StreamingActivity streamingActivity) {
        this.activity = streamingActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        BaseActivity baseActivity = this.activity;
        String time = (String) obj;
        ((ActivityStreamingBinding) baseActivity.binding).timerText.setText(time);
        // The input must have the form "mm:ss", or parsing throws. Example: "02:30" is 150 s,
        // which gives 150*100/300 = 50. Values above 05:00 give more than 100.
        String[] parts = time.split(":");
        // "mm:ss" shown as a percentage of 300 seconds
        ((ActivityStreamingBinding) baseActivity.binding).recorderBtn.setProgress(((Integer.parseInt(parts[1]) + (Integer.parseInt(parts[0]) * 60)) * 100) / 300);
    }
}
