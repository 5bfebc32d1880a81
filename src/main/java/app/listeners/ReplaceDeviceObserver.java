/*
 * Rebuilds the replace-device pager pages whenever the observed Boolean changes. The value itself
 * is ignored, so true, false and null all trigger the same refresh.
 */
package app.listeners;

import androidx.lifecycle.Observer;

import com.quavidex.magic.activity.ReplaceDeviceActivity;

// 观察器回调
public final class ReplaceDeviceObserver implements Observer<Boolean>{
    public final ReplaceDeviceActivity activity;
    @Override
    public final void onChanged(Boolean streaming){
        activity.viewPagerAdapter.notifyDataSetChanged();
    }
    public ReplaceDeviceObserver(ReplaceDeviceActivity activity){
        this.activity=activity;
    }
}
