/*
 * Shows the recording time on the timer text and sets the record button's progress from it.
 */
package app.listeners;

import androidx.lifecycle.Observer;

import com.quavidex.magic.activity.StreamingActivity;

public final class TimerProgressObserver implements Observer<String> {
    public final StreamingActivity activity;

    public TimerProgressObserver(StreamingActivity streamingActivity) {
        this.activity = streamingActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(String time) {
        activity.binding.timerText.setText(time);
        // For example, "02:30" gives 150 seconds, and 150 * 100 / 300 = 50 with integer division.
        // Times past 05:00 go above 100. A string without ':' throws
        // ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        String[] parts = time.split(":");
        // "mm:ss" shown as a percentage of 300 seconds
        activity.binding.recorderBtn.setProgress(((Integer.parseInt(parts[1]) + (Integer.parseInt(parts[0]) * 60)) * 100) / 300);
    }
}
