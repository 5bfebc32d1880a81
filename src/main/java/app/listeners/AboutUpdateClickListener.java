/*
 * Installs the downloaded update APK when the about screen's update button is clicked. The
 * activity and the update bean are fixed at construction. onClick acts only on the update_btn view
 * id, and only while the shared update manager still reports an update bean; it then hands the
 * file of this listener's own bean to the install helper.
 */
package app.listeners;

import android.view.View;

import app.media.ApkInstallHelper;

import com.quavidex.baselibrary.http.bean.QuaviDexUpdateApkMessage;
import com.quavidex.baselibrary.manager.AppUpdateManager;
import com.quavidex.magic.R;
import com.quavidex.magic.activity.AboutUsActivity;

// 点击监听
public final class AboutUpdateClickListener implements View.OnClickListener{
    public final AboutUsActivity activity; public final QuaviDexUpdateApkMessage.UpdatesBean updateBean;
    @Override
    public final void onClick(View view){
        AboutUsActivity activity=this.activity; QuaviDexUpdateApkMessage.UpdatesBean updateBean=this.updateBean;
        int id=view.getId();
        if(id==R.id.update_btn){
            // The manager's bean is only checked for presence here; the file installed comes from
            // the bean captured in the constructor.
            if(AppUpdateManager.getInstance().getUpdateBean()!=null){
                ApkInstallHelper.install(activity, updateBean.getFile());
            }
        }
    }
    public AboutUpdateClickListener(AboutUsActivity activity, QuaviDexUpdateApkMessage.UpdatesBean updateBean){
        this.activity=activity; this.updateBean=updateBean;
    }
}
