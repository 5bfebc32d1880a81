/*
 * Handles clicks in the main-screen update dialog. For the update_btn id it reads the current
 * update bean from the shared update manager and, if one is present, hands its file to the install
 * helper. Other view ids and a null bean do nothing.
 */
package app.listeners;

import android.view.View;

import app.media.ApkInstallHelper;

import com.quavidex.baselibrary.http.bean.QuaviDexUpdateApkMessage;
import com.quavidex.baselibrary.manager.AppUpdateManager;
import com.quavidex.magic.R;
import com.quavidex.magic.activity.MainActivity;

// 对话框点击
public final class MainUpdateClickListener implements View.OnClickListener{
    public final MainActivity activity;
    @Override
    public final void onClick(View view){
        MainActivity activity=this.activity; int id=view.getId();
        if(id==R.id.update_btn){
            // Read at click time rather than captured, so the install uses whatever bean the
            // manager holds when the button is pressed.
            QuaviDexUpdateApkMessage.UpdatesBean updateBean=AppUpdateManager.getInstance().getUpdateBean();
            if(updateBean!=null){
                ApkInstallHelper.install(activity, updateBean.getFile());
            }
        }
    }
    public MainUpdateClickListener(MainActivity activity){
        this.activity=activity;
    }
}
