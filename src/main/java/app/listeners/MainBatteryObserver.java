/*
 * Renders battery readings pushed through LiveData onto the main screen: the runtime estimate, the
 * percentage, an icon tier, warning colours and the low-battery marker. It shares state with
 * MainActivity: batteryStatus, lastCapacity (the previous reading, -1 when unknown) and
 * deviceConnected. When the level first drops to zero while a device is connected, it shows a save
 * dialog and posts the activity's dismiss task to run two seconds later. Null emissions are
 * ignored and leave the screen unchanged.
 */
package app.listeners;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.util.ViewHelper;

import com.quavidex.baselibrary.utils.MainThreadHandler;
import com.quavidex.magic.R;
import com.quavidex.magic.activity.MainActivity;
import com.quavidex.magic.bean.BatteryBean;
import com.quavidex.magic.dialog.SaveDialog;

// 电量观察器回调
public final class MainBatteryObserver implements Observer<BatteryBean>{
    public final MainActivity activity;
    @Override
    public final void onChanged(BatteryBean batteryBean){
        MainActivity activity=this.activity;
        if(batteryBean!=null){
            // Status 2 takes the charging path; every other status goes through the percentage
            // tiers.
            int batteryStatus=batteryBean.getBatteryStatus(); float timeLeftMinute=batteryBean.getTimeLeftMinute();
            int currentCapacity=batteryBean.getCurrentCapacity();
            activity.binding.timeLabel.setText(activity.getString(R.string.estimated_runtime));
            // Multiplying and then dividing by 60 leaves the value unchanged, so the cast just
            // truncates toward zero. For example, 12.9 minutes shows as "12min".
            int minutes=(int)(timeLeftMinute*60.0f/60.0f); activity.binding.timeText.setText(String.format("%d", minutes)+"min");
            // Charging resets lastCapacity to -1. A later fall to zero after charging then counts
            // as a fresh transition and can show the dialog again.
            if(batteryStatus==2){
                activity.binding.batteryIcon.setImageResource(R.mipmap.ic_battery_charging);
                activity.lastCapacity=-1; activity.binding.lowBatteryIcon.setVisibility(View.GONE);
            }
            // Stored on the activity before branching, so activity code reading batteryStatus sees
            // the current reading.
            activity.batteryStatus=batteryStatus;
            // On the charging path the battery text and time text are overwritten with fixed
            // strings, replacing the minutes set above, and lastCapacity is left at -1.
            if(activity.batteryStatus==2){
                activity.binding.batteryIcon.setImageResource(R.mipmap.ic_battery_charging);
                ViewHelper.setTextColor(activity, R.color.color_text, activity.binding.batteryText); activity.binding.batteryText.setText(R.string.full);
                activity.binding.timeText.setText(R.string.wait_connect);
                ViewHelper.setTextColor(activity, R.color.gray, activity.binding.timeText);
            } else{
                Log.e(MainActivity.TAG, "获取电量 tvBattery设置:"+currentCapacity);
                TextView textView=activity.binding.batteryText; StringBuilder sb=new StringBuilder();
                sb.append(currentCapacity); sb.append("%");
                textView.setText(sb.toString());
                // Tiers: 5 or less and 6 to 10 use the warning colour and show the low marker.
                // 11–39, 40–59, 60–79 and 80–100 use grey and hide the marker. Negative values
                // land in the first tier. Values above 100 match no branch, so the icon and
                // colours keep their previous state. For example, 37 selects ic_battery_20_49 in
                // grey.
                if(currentCapacity<=5){
                    // Fires only on the transition into zero while connected. With lastCapacity 3
                    // and a reading of 0 the dialog shows; the next 0 reading sees lastCapacity 0
                    // and skips it.
                    if(currentCapacity==0&&activity.lastCapacity!=0&&activity.deviceConnected){
                        String string=activity.getString(R.string.device_low_battery_close);
                        activity.saveDialog=new SaveDialog();
                        Bundle bundle=new Bundle();
                        // The tip text travels in the fragment arguments under INTENT_DIALOG_TIP,
                        // so it survives recreation of the dialog fragment.
                        bundle.putString("INTENT_DIALOG_TIP", string); activity.saveDialog.setArguments(bundle);
                        activity.saveDialog.show(activity.getSupportFragmentManager());
                        // The delay is 2000 ms, so the dialog stays up for about two seconds
                        // unless it is closed earlier.
                        MainThreadHandler.getInstance().post(activity.dismissTask, 2000);
                    }
                    activity.binding.batteryIcon.setImageResource(R.mipmap.ic_battery_5);
                    ViewHelper.setTextColor(activity, R.color.color_warning, activity.binding.batteryText);
                    ViewHelper.setTextColor(activity, R.color.color_warning, activity.binding.timeText);
                    activity.binding.lowBatteryIcon.setVisibility(View.VISIBLE);
                } else if(currentCapacity<=10){
                    activity.binding.batteryIcon.setImageResource(R.mipmap.ic_battery_10);
                    ViewHelper.setTextColor(activity, R.color.color_warning, activity.binding.batteryText);
                    ViewHelper.setTextColor(activity, R.color.color_warning, activity.binding.timeText);
                    activity.binding.lowBatteryIcon.setVisibility(View.VISIBLE);
                } else if(currentCapacity<=39){
                    activity.binding.batteryIcon.setImageResource(R.mipmap.ic_battery_20_49);
                    ViewHelper.setTextColor(activity, R.color.gray, activity.binding.batteryText);
                    ViewHelper.setTextColor(activity, R.color.gray, activity.binding.timeText);
                    activity.binding.lowBatteryIcon.setVisibility(View.GONE);
                } else if(currentCapacity<=59){
                    activity.binding.batteryIcon.setImageResource(R.mipmap.ic_battery_40_69);
                    ViewHelper.setTextColor(activity, R.color.gray, activity.binding.batteryText);
                    ViewHelper.setTextColor(activity, R.color.gray, activity.binding.timeText);
                    activity.binding.lowBatteryIcon.setVisibility(View.GONE);
                } else if(currentCapacity<=79){
                    activity.binding.batteryIcon.setImageResource(R.mipmap.ic_battery_60_89);
                    ViewHelper.setTextColor(activity, R.color.gray, activity.binding.batteryText);
                    ViewHelper.setTextColor(activity, R.color.gray, activity.binding.timeText);
                    activity.binding.lowBatteryIcon.setVisibility(View.GONE);
                } else if(currentCapacity<=100){
                    activity.binding.batteryIcon.setImageResource(R.mipmap.ic_battery_full);
                    ViewHelper.setTextColor(activity, R.color.gray, activity.binding.batteryText);
                    ViewHelper.setTextColor(activity, R.color.gray, activity.binding.timeText);
                    activity.binding.lowBatteryIcon.setVisibility(View.GONE);
                }
                // Recorded after rendering, and only on the non-charging path, so the next
                // emission can detect a drop to zero.
                activity.lastCapacity=currentCapacity;
            }
        }
    }
    public MainBatteryObserver(MainActivity activity){
        this.activity=activity;
    }
}
