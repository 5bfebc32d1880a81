package com.quavidex.magic.activity;

import android.os.Bundle;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.listeners.AboutUpdateClickListener;
import app.listeners.AboutUpdateUrlListener;
import app.media.ApkInstallHelper;
import app.media.AppConfig;

import com.quavidex.baselibrary.http.bean.QuaviDexUpdateApkMessage;
import com.quavidex.baselibrary.manager.AppUpdateManager;
import com.quavidex.magic.R;
import com.quavidex.magic.databinding.ActivityAboutUsBinding;

/**
 * About screen: shows the app version and, when the update check found a newer version, the
 * update entry that installs it.
 */
public class AboutUsActivity extends BaseActivity<ActivityAboutUsBinding> {

    @Override
    public ViewBinding createBinding() {
        return ActivityAboutUsBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        getTitleBar().setTitle(R.string.about_us);
        getTitleBar().setDisplayShowHomeEnabled(true);
        // Read from the installed package, not from a build constant.
        binding.versionText.setText(ApkInstallHelper.getVersionName());
        // MainActivity asked the update server at start; the manager keeps the newer version found.
        QuaviDexUpdateApkMessage.UpdatesBean updateBean = AppUpdateManager.getInstance().getUpdateBean();
        if (updateBean != null) {
            showUpdate(updateBean);
        }
        // Asks again, so a version published since then shows its entry too.
        AppUpdateManager.getInstance().getQuaviDexUpdateMessage(AppConfig.APP_NAME, ApkInstallHelper.getAppVersion(),
                this::showUpdate);
    }

    /**
     * Shows the update entry; tapping it installs this version's apk.
     */
    public void showUpdate(QuaviDexUpdateApkMessage.UpdatesBean updateBean) {
        // showUpdate can run twice, once for the stored version and once for the new check. Each
        // call replaces the click listener, so a tap installs the last version shown.
        binding.updateView.setOnClickListener(new AboutUpdateClickListener(this, updateBean));
        new AboutUpdateUrlListener(this).onUpdateUrl(updateBean);
    }

    @Override
    public void onClick(View v) {
        // The title bar's home button reports here through BaseActivity.
        if (v.getId() == androidx.appcompat.R.id.home) {
            finish();
        }
    }
}
