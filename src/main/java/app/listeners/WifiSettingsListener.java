package app.listeners;

import android.content.Intent;
import android.provider.Settings;

import com.quavidex.magic.activity.MainActivity;

// 跳 Wi‑Fi 设置
public final class WifiSettingsListener implements io.reactivex.functions.Consumer{
    public final MainActivity activity;
    @Override
    public final void accept(Object obj){
        MainActivity activity=this.activity; Boolean bool=(Boolean)obj;
        // Opens system Wi-Fi settings only when the result is true; false does nothing.
        if(bool.booleanValue()){
            Intent intent=new Intent(Settings.ACTION_WIFI_SETTINGS);
            activity.startActivity(intent);
        }
    }
    public WifiSettingsListener(MainActivity activity){
        this.activity=activity;
    }
}
