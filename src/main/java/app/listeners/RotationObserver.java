/*
 * Passes each non-null rotation angle to the streaming activity's MJPEG view. A null value leaves
 * the current rotation unchanged.
 */
package app.listeners;

import androidx.lifecycle.Observer;

import com.quavidex.magic.activity.StreamingActivity;

import java.util.Objects;

public final class RotationObserver implements Observer<Float> {
    public final StreamingActivity activity;

    public RotationObserver(StreamingActivity streamingActivity) {
        this.activity = streamingActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Float angle) {
        // A null activity throws here, but only when the first value arrives.
        Objects.requireNonNull(activity);
        if (angle != null) {
            activity.binding.mjpegView.setRotationAngle(angle);
        }
    }
}
