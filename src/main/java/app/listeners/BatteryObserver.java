package app.listeners;

import android.view.View;

import androidx.lifecycle.Observer;

import com.quavidex.magic.R;
import com.quavidex.magic.activity.StreamingActivity;
import com.quavidex.magic.bean.BatteryBean;
import com.quavidex.magic.databinding.ActivityStreamingBinding;

import java.util.Objects;

/**
 * Maps the reported battery status and capacity to the battery icon and low-battery indicator.
 */
public final class BatteryObserver implements Observer {
    public final StreamingActivity activity;

    public BatteryObserver(StreamingActivity streamingActivity) {
        this.activity = streamingActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        StreamingActivity streamingActivity = this.activity;
        BatteryBean batteryBean = (BatteryBean) obj;
        Objects.requireNonNull(streamingActivity);
        if (batteryBean == null) {
            return;
        }
        int batteryStatus = batteryBean.getBatteryStatus();
        Integer currentCapacity = batteryBean.getCurrentCapacity();
        // Status 2 overrides the capacity levels: it shows its own icon and hides the low warning.
        if (batteryStatus == 2) {
            ((ActivityStreamingBinding) streamingActivity.binding).batteryIcon.setImageResource(R.mipmap.ic_battery_charging);
            streamingActivity.lastCapacity = -1;
            ((ActivityStreamingBinding) streamingActivity.binding).lowBatteryIndicator.setVisibility(View.GONE);
        }
        streamingActivity.batteryStatus = batteryStatus;
        // The status is saved before this return, so the activity tracks it even when the capacity
        // is missing.
        if (currentCapacity == null || streamingActivity.batteryStatus == 2) {
            return;
        }
        // Capacities at or below 10 show the low indicator. Values above 100 match no branch and
        // keep the current icon.
        if (currentCapacity.intValue() <= 5) {
            // The zero-capacity toast fires only when the value first reaches 0, because
            // lastCapacity suppresses repeats.
            if (currentCapacity.intValue() == 0 && streamingActivity.lastCapacity != 0) {
                streamingActivity.resetCapacityAlert();
                streamingActivity.showToast(streamingActivity.getString(R.string.battery_empty));
            }
            ((ActivityStreamingBinding) streamingActivity.binding).batteryIcon.setImageResource(R.mipmap.ic_battery_5);
            ((ActivityStreamingBinding) streamingActivity.binding).lowBatteryIndicator.setVisibility(View.VISIBLE);
        } else if (currentCapacity.intValue() <= 10) {
            ((ActivityStreamingBinding) streamingActivity.binding).batteryIcon.setImageResource(R.mipmap.ic_battery_10);
            ((ActivityStreamingBinding) streamingActivity.binding).lowBatteryIndicator.setVisibility(View.VISIBLE);
        } else if (currentCapacity.intValue() <= 39) {
            ((ActivityStreamingBinding) streamingActivity.binding).batteryIcon.setImageResource(R.mipmap.ic_battery_20_49);
            ((ActivityStreamingBinding) streamingActivity.binding).lowBatteryIndicator.setVisibility(View.GONE);
        } else if (currentCapacity.intValue() <= 59) {
            ((ActivityStreamingBinding) streamingActivity.binding).batteryIcon.setImageResource(R.mipmap.ic_battery_40_69);
            ((ActivityStreamingBinding) streamingActivity.binding).lowBatteryIndicator.setVisibility(View.GONE);
        } else if (currentCapacity.intValue() <= 79) {
            ((ActivityStreamingBinding) streamingActivity.binding).batteryIcon.setImageResource(R.mipmap.ic_battery_60_89);
            ((ActivityStreamingBinding) streamingActivity.binding).lowBatteryIndicator.setVisibility(View.GONE);
        } else if (currentCapacity.intValue() <= 100) {
            ((ActivityStreamingBinding) streamingActivity.binding).batteryIcon.setImageResource(R.mipmap.ic_battery_full);
            ((ActivityStreamingBinding) streamingActivity.binding).lowBatteryIndicator.setVisibility(View.GONE);
        }
        // Saved on every capacity update for the edge check on 0 above.
        streamingActivity.lastCapacity = currentCapacity.intValue();
    }
}
