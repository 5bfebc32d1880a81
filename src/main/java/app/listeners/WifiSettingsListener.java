/*
 * RxJava consumer for a permission result. When the result is true it opens the system Wi-Fi
 * settings screen from the main activity; a false result does nothing.
 */
package app.listeners;

import android.content.Intent;
import android.provider.Settings;

import com.quavidex.magic.activity.MainActivity;

import io.reactivex.functions.Consumer;

// 跳 Wi‑Fi 设置
public final class WifiSettingsListener implements Consumer<Boolean>{
    public final MainActivity activity;
    @Override
    public final void accept(Boolean granted){
        if(granted){
            Intent intent=new Intent(Settings.ACTION_WIFI_SETTINGS);
            activity.startActivity(intent);
        }
    }
    public WifiSettingsListener(MainActivity activity){
        this.activity=activity;
    }
}
