/*
 * Updates the streaming screen's battery icon and low-battery indicator from each BatteryBean.
 * Status 2 shows the charging icon and skips the capacity bands. Otherwise the capacity picks one
 * of six icons, and levels of 10 or less also show the indicator. The activity's lastCapacity
 * remembers the last level shown, so the empty-battery toast fires only once when the level
 * reaches 0.
 */
package app.listeners;

import android.view.View;

import androidx.lifecycle.Observer;

import com.quavidex.magic.R;
import com.quavidex.magic.activity.StreamingActivity;
import com.quavidex.magic.bean.BatteryBean;

import java.util.Objects;

public final class BatteryObserver implements Observer<BatteryBean> {
    public final StreamingActivity activity;

    public BatteryObserver(StreamingActivity streamingActivity) {
        this.activity = streamingActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(BatteryBean batteryBean) {
        StreamingActivity streamingActivity = this.activity;
        Objects.requireNonNull(streamingActivity);
        // A null bean leaves the icon, the status and lastCapacity unchanged.
        if (batteryBean == null) {
            return;
        }
        int batteryStatus = batteryBean.getBatteryStatus();
        Integer currentCapacity = batteryBean.getCurrentCapacity();
        if (batteryStatus == 2) {
            streamingActivity.binding.batteryIcon.setImageResource(R.mipmap.ic_battery_charging);
            // Resetting to -1 makes a later reading of 0 count as a fresh drop, so the toast can
            // fire again.
            streamingActivity.lastCapacity = -1;
            streamingActivity.binding.lowBatteryIndicator.setVisibility(View.GONE);
        }
        // The status is stored before the check below, so that check sees this bean's status.
        streamingActivity.batteryStatus = batteryStatus;
        // With no capacity, or while charging, the icon and lastCapacity stay as they are.
        if (currentCapacity == null || streamingActivity.batteryStatus == 2) {
            return;
        }
        // Negative values also fall into this lowest band.
        if (currentCapacity.intValue() <= 5) {
            // For readings 3, 0, 0, the first 0 shows the toast because lastCapacity is 3. The
            // second 0 does not, because lastCapacity is now 0.
            if (currentCapacity.intValue() == 0 && streamingActivity.lastCapacity != 0) {
                streamingActivity.resetCapacityAlert();
                streamingActivity.showToast(streamingActivity.getString(R.string.battery_empty));
            }
            streamingActivity.binding.batteryIcon.setImageResource(R.mipmap.ic_battery_5);
            streamingActivity.binding.lowBatteryIndicator.setVisibility(View.VISIBLE);
        } else if (currentCapacity.intValue() <= 10) {
            streamingActivity.binding.batteryIcon.setImageResource(R.mipmap.ic_battery_10);
            streamingActivity.binding.lowBatteryIndicator.setVisibility(View.VISIBLE);
        } else if (currentCapacity.intValue() <= 39) {
            streamingActivity.binding.batteryIcon.setImageResource(R.mipmap.ic_battery_20_49);
            streamingActivity.binding.lowBatteryIndicator.setVisibility(View.GONE);
        } else if (currentCapacity.intValue() <= 59) {
            streamingActivity.binding.batteryIcon.setImageResource(R.mipmap.ic_battery_40_69);
            streamingActivity.binding.lowBatteryIndicator.setVisibility(View.GONE);
        } else if (currentCapacity.intValue() <= 79) {
            streamingActivity.binding.batteryIcon.setImageResource(R.mipmap.ic_battery_60_89);
            streamingActivity.binding.lowBatteryIndicator.setVisibility(View.GONE);
        } else if (currentCapacity.intValue() <= 100) {
            streamingActivity.binding.batteryIcon.setImageResource(R.mipmap.ic_battery_full);
            streamingActivity.binding.lowBatteryIndicator.setVisibility(View.GONE);
        }
        streamingActivity.lastCapacity = currentCapacity.intValue();
    }
}
