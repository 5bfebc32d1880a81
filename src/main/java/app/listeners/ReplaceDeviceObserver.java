package app.listeners;

import androidx.lifecycle.Observer;

import com.quavidex.magic.activity.ReplaceDeviceActivity;

// 观察器回调
public final class ReplaceDeviceObserver implements Observer{
    public final ReplaceDeviceActivity activity;
    @Override
    public final void onChanged(Object obj){
        ReplaceDeviceActivity activity=this.activity; Boolean bool=(Boolean)obj;
        // Redraws the whole list on any change; the Boolean value is not used.
        activity.viewPagerAdapter.notifyDataSetChanged();
    }
    public ReplaceDeviceObserver(ReplaceDeviceActivity activity){
        this.activity=activity;
    }
}
