/*
 * When the update manager reports an update, opens a cancelable update dialog on the main screen
 * and routes its clicks to MainUpdateClickListener. It also shows the update badge. The bean
 * passed in is not used.
 */
package app.listeners;

import android.view.View;

import com.quavidex.baselibrary.http.bean.QuaviDexUpdateApkMessage;
import com.quavidex.baselibrary.manager.AppUpdateManager;
import com.quavidex.magic.activity.MainActivity;
import com.quavidex.magic.dialog.AppUpdateDialog;
import com.quavidex.magic.dialog.BaseDialog;

// 更新地址回调
public final class MainUpdateUrlListener implements AppUpdateManager.UpdateUrl{
    public final MainActivity activity;
    @Override
    public final void onUpdateUrl(QuaviDexUpdateApkMessage.UpdatesBean updateBean){
        MainActivity activity=this.activity;
        BaseDialog update=new AppUpdateDialog();
        update.cancelable=true;
        // The click listener fetches the bean from the manager itself, so the bean passed to this
        // callback does not need forwarding.
        update.clickListener=new MainUpdateClickListener(activity);
        update.show(activity.getSupportFragmentManager());
        activity.binding.updateBadge.setVisibility(View.VISIBLE);
    }
    public MainUpdateUrlListener(MainActivity activity){
        this.activity=activity;
    }
}
