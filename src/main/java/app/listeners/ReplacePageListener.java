/*
 * Gives the pager adapter's page callbacks access to the replace-device activity. It declares only
 * the constructor.
 */
package app.listeners;

import com.quavidex.magic.activity.ReplaceDeviceActivity;
import com.quavidex.magic.adapter.ViewPagerAdapter;

// 页面回调
public final class ReplacePageListener implements ViewPagerAdapter.PageListener{
    public final ReplaceDeviceActivity activity;
    public ReplacePageListener(ReplaceDeviceActivity activity){
        this.activity=activity;
    }
}
