/*
 * Applies the device connection flag to the main screen. On connect it shows the connected UI,
 * calls the device manager's connect and starts battery polling. On disconnect it clears device
 * state, resets lastCapacity to -1, closes the device manager, drops its host, and restores the
 * placeholder texts, grey colours, full icon and hidden low-battery marker. In both cases it posts
 * EVENT_DEVICE_CONNECT_STATE on the default EventBus so subscribers can refresh.
 */
package app.listeners;

import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;

import app.util.ViewHelper;

import com.quavidex.magic.R;
import com.quavidex.magic.activity.MainActivity;
import com.quavidex.magic.bean.CommonEvent;

import org.greenrobot.eventbus.EventBus;

// 连接状态观察器回调
public final class MainConnectionObserver implements Observer<Boolean>{
    public final MainActivity activity;
    @Override
    public final void onChanged(Boolean connected){
        // Stored first, so the battery observer's zero-level check sees the new connection state.
        activity.deviceConnected=connected;
        // The Boolean is unboxed here, so a null emission throws NullPointerException; emitters
        // must post true or false.
        if(connected){
            Log.e(MainActivity.TAG, "连接成功");
            activity.binding.connectText.setText(activity.getString(R.string.connected));
            activity.binding.connectIcon.setImageResource(R.mipmap.ic_device_connected);
            activity.deviceManager.connect(); activity.binding.connectedLayout.setVisibility(View.VISIBLE);
            // Battery polling starts here, once the camera is found; onResume runs before that.
            activity.batteryVm.startPolling();
        } else{
            // With lastCapacity at -1, the first battery reading after a reconnect counts as
            // fresh, so a zero reading can raise the low-battery dialog.
            activity.clearDeviceState(); activity.lastCapacity=-1;
            activity.binding.connectedLayout.setVisibility(View.GONE); activity.deviceManager.close();
            // The device host is cleared after disconnect so a later connect starts without it.
            activity.deviceManager.deviceHost=null; activity.binding.connectText.setText(activity.getString(R.string.connect_device_tip2));
            activity.binding.ssidText.setText(activity.getString(R.string.connect_device_tip2));
            activity.binding.connectIcon.setImageResource(R.mipmap.ic_device_disconnected);
            Log.e(MainActivity.TAG, "断开连接 tvBattery设置");
            // Battery and time show the wait_connect placeholder until polling delivers a new
            // reading.
            activity.binding.batteryText.setText(R.string.wait_connect);
            activity.binding.timeText.setText(R.string.wait_connect);
            ViewHelper.setTextColor(activity, R.color.gray, activity.binding.batteryText);
            ViewHelper.setTextColor(activity, R.color.gray, activity.binding.timeText);
            activity.binding.batteryIcon.setImageResource(R.mipmap.ic_battery_full);
            activity.binding.lowBatteryIcon.setVisibility(View.GONE);
        }
        EventBus.getDefault().post(new CommonEvent("EVENT_DEVICE_CONNECT_STATE"));
    }
    public MainConnectionObserver(MainActivity activity){
        this.activity=activity;
    }
}
