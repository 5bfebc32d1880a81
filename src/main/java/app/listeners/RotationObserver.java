package app.listeners;

import androidx.lifecycle.Observer;

import com.quavidex.magic.activity.BaseActivity;
import com.quavidex.magic.activity.StreamingActivity;
import com.quavidex.magic.databinding.ActivityStreamingBinding;

import java.util.Objects;

/**
 * Passes rotation angles to the MJPEG view; a null angle is ignored.
 */
public final class RotationObserver implements Observer {
    public final StreamingActivity activity;

    public RotationObserver(StreamingActivity streamingActivity) {
        this.activity = streamingActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        BaseActivity baseActivity = this.activity;
        Float angle = (Float) obj;
        Objects.requireNonNull(baseActivity);
        if (angle != null) {
            ((ActivityStreamingBinding) baseActivity.binding).mjpegView.setRotationAngle(angle);
        }
    }
}
