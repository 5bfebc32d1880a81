/*
 * When device info arrives, shows the name of the phone's current Wi-Fi network on the main
 * screen. The DeviceInfo contents are not read; a non-null value only triggers the refresh, and
 * null is ignored.
 */
package app.listeners;

import android.content.Context;
import android.net.wifi.WifiManager;

import androidx.lifecycle.Observer;

import com.quavidex.magic.activity.MainActivity;
import com.quavidex.magic.bean.DeviceInfo;

// 观察器回调
public final class MainSsidObserver implements Observer<DeviceInfo>{
    public final MainActivity activity;
    @Override
    public final void onChanged(DeviceInfo deviceInfo){
        if(deviceInfo!=null){
            WifiManager wifiManager=(WifiManager)activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // getSSID wraps a UTF-8 name in double quotes, so the quotes are stripped. For
            // example, "\"Cam01\"" becomes Cam01.
            String ssid=wifiManager.getConnectionInfo().getSSID(); String replace=ssid.replace("\"", "");
            activity.binding.ssidText.setText(replace);
        }
    }
    public MainSsidObserver(MainActivity activity){
        this.activity=activity;
    }
}
