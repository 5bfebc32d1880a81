/*
 * Switches the record button icon, the idle and active labels, and the record dot by recorder
 * state. It does nothing while the activity's paused flag is set.
 */
package app.listeners;

import android.view.View;

import androidx.lifecycle.Observer;

import com.quavidex.magic.R;
import com.quavidex.magic.activity.StreamingActivity;

public final class StatusIconObserver implements Observer<Integer> {
    public final StreamingActivity activity;

    public StatusIconObserver(StreamingActivity streamingActivity) {
        this.activity = streamingActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Integer state) {
        StreamingActivity streamingActivity = this.activity;
        if (streamingActivity.paused) {
            return;
        }
        // The comparisons unbox the Integer, so a null state throws NullPointerException.
        // INVISIBLE hides the dot but keeps its layout space.
        if (state == 2 || state == 3) {
            streamingActivity.binding.recorderBtn.setBitmap(R.mipmap.ic_record_stop);
            streamingActivity.binding.idleLabel.setVisibility(View.GONE);
            streamingActivity.binding.activeLabel.setVisibility(View.VISIBLE);
            streamingActivity.binding.recordDot.setVisibility(View.INVISIBLE);
            return;
        }
        // State 1 restores the start icon and dot but leaves the labels as they were. Any other
        // value changes nothing.
        if (state == 1) {
            streamingActivity.binding.recorderBtn.setBitmap(R.mipmap.ic_record_start);
            streamingActivity.binding.recordDot.setVisibility(View.VISIBLE);
        }
    }
}
