/*
 * Reacts to the update manager reporting an update by revealing the update entry and its label on
 * the about screen. The reported bean is not read, so changing visibility is the only effect.
 */
package app.listeners;

import android.view.View;

import com.quavidex.baselibrary.http.bean.QuaviDexUpdateApkMessage;
import com.quavidex.baselibrary.manager.AppUpdateManager;
import com.quavidex.magic.activity.AboutUsActivity;

// 更新地址回调
public final class AboutUpdateUrlListener implements AppUpdateManager.UpdateUrl{
    public final AboutUsActivity activity;
    @Override
    public final void onUpdateUrl(QuaviDexUpdateApkMessage.UpdatesBean updateBean){
        // Both views are only ever made visible here; nothing in this listener hides them again.
        activity.binding.updateView.setVisibility(View.VISIBLE);
        activity.binding.updateLabel.setVisibility(View.VISIBLE);
    }
    public AboutUpdateUrlListener(AboutUsActivity activity){
        this.activity=activity;
    }
}
