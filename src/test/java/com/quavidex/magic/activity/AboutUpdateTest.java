package com.quavidex.magic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.quavidex.baselibrary.http.bean.QuaviDexUpdateApkMessage;
import com.quavidex.baselibrary.manager.AppUpdateManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

/**
 * About shows the update entry for a newer version the manager holds, and the entry installs its apk.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutUpdateTest {

    private static void holdUpdate(QuaviDexUpdateApkMessage.UpdatesBean bean) throws Exception {
        Field field = AppUpdateManager.class.getDeclaredField("updateBean");
        field.setAccessible(true);
        field.set(AppUpdateManager.getInstance(), bean);
    }

    @After
    public void tearDown() throws Exception {
        holdUpdate(null);
    }

    @Test
    public void updateEntryInstallsTheDownloadedApk() throws Exception {
        QuaviDexUpdateApkMessage.UpdatesBean bean = new QuaviDexUpdateApkMessage.UpdatesBean();
        bean.versionCode = 2;
        bean.versionName = "2.0.0";
        bean.file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "update/Magic_2.0.0.apk");
        holdUpdate(bean);
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals(View.VISIBLE, about.binding.updateView.getVisibility());
        assertEquals(View.VISIBLE, about.binding.updateLabel.getVisibility());
        about.binding.updateView.performClick();
        Intent install = shadowOf(about).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.quavidex.magic.fileprovider", install.getData().getAuthority());
    }

    @Test
    public void noUpdateKeepsTheEntryHidden() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals(View.GONE, about.binding.updateView.getVisibility());
    }
}
