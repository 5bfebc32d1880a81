/*
 * Exercises MainActivity and AboutUsActivity against a local UpdateServer whose version the test
 * sets, checking the update badge, dialog, downloaded APK and install intent, plus sharing and the
 * double-back exit. offer starts the server once and points the update.url system property at it.
 * awaitCheck joins the thread named AppUpdateManager, then drains the main looper so the posted
 * results reach the views. The AppUpdateManager singleton keeps a found update across tests, so
 * reset clears it by reflection before and after each test.
 */
package com.quavidex.magic.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.quavidex.baselibrary.manager.AppUpdateManager;
import com.quavidex.magic.dialog.AppUpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import update.UpdateServer;

/**
 * Home screen's update check, share and exit, and About's update entry, against the update server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Base address returned by UpdateServer.start, kept across tests so the server starts only
     * once.
     */
    private static String serverUrl;

    private static void offer(int versionCode) throws Exception {
        if (serverUrl == null) {
            // Port 0 lets the system pick a free port.
            serverUrl = UpdateServer.start(0);
        }
        UpdateServer.versionCode = versionCode;
        // versionCode 3 is offered as 1.0.2 and 2 as 1.0.1. The app reports 1.0.0, and
        // notNewerOrUnreachableUpdateShowsNothing expects code 1 to show nothing.
        UpdateServer.versionName = "1.0." + (versionCode - 1);
        // Set before the test builds its activity, so that activity's check reads the new URL.
        System.setProperty("update.url", serverUrl);
    }

    /** Waits for the manager's check to end, then runs what it posted to the main thread. */
    private static void awaitCheck() throws InterruptedException {
        // Joins every thread with that name for up to 10 s each; if none is running, only the
        // looper is drained.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("AppUpdateManager")) {
                thread.join(10000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertInstalls(Intent install, File apk) {
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK must sit under getFilesDir()/update for its content URI to take this form under
        // the fileprovider authority.
        assertEquals(Uri.parse("content://com.quavidex.magic.fileprovider/files/update/" + apk.getName()), install.getData());
        // Without the read grant, the activity handling the install could not open the content
        // URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** Forgets what earlier tests left in statics: the held update and FileProvider's roots (old test dirs). */
    @Before
    @After
    public void reset() throws Exception {
        System.clearProperty("update.url");
        // updateBean is private; clearing it stops a found update from showing a later test's
        // badge or About entry.
        Field held = AppUpdateManager.class.getDeclaredField("updateBean");
        held.setAccessible(true);
        held.set(AppUpdateManager.getInstance(), null);
        // FileProvider keeps its roots in a static map. Each test gets new directories, so a
        // cached root could point at an old one.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private static AppUpdateDialog updateDialog(MainActivity main) {
        // Returns the first AppUpdateDialog among the activity's fragments, or null when none was
        // added.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AppUpdateDialog) {
                return (AppUpdateDialog) fragment;
            }
        }
        return null;
    }

    @Test
    public void newerVersionShowsDialogAndBadgeAndUpdateInstallsApk() throws Exception {
        offer(3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitCheck();
        // offer(3) means version 1.0.2, so the download is saved as Magic_1.0.2.apk.
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "update/Magic_1.0.2.apk");
        assertEquals(apk, AppUpdateManager.getInstance().getUpdateBean().getFile());
        // The APK's URL is the server URL with update replaced by app.apk; the saved file must
        // match those bytes exactly.
        try (InputStream served = new URL(serverUrl.replace("update", "app.apk")).openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
        assertEquals(View.VISIBLE, main.binding.updateBadge.getVisibility());
        AppUpdateDialog dialog = updateDialog(main);
        assertEquals("New version: 1.0.2", dialog.binding.tvVersion.getText().toString());
        dialog.binding.tvUpdate.performClick();
        assertInstalls(shadowOf(main).getNextStartedActivity(), apk);

        // About shows the entry for the version already found, though its own check finds none.
        UpdateServer.versionCode = 1;
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("1.0.0", about.binding.versionText.getText().toString());
        assertEquals(View.VISIBLE, about.binding.updateView.getVisibility());
        assertEquals(View.VISIBLE, about.binding.updateLabel.getVisibility());
        // About's own check finds nothing newer, yet the entry set from the held update stays
        // visible.
        awaitCheck();
        assertEquals(View.VISIBLE, about.binding.updateView.getVisibility());
    }

    @Test
    public void aboutAsksItselfAndItsEntryInstallsTheApk() throws Exception {
        offer(2);
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        awaitCheck();
        assertEquals(View.VISIBLE, about.binding.updateView.getVisibility());
        about.binding.updateView.performClick();
        assertInstalls(shadowOf(about).getNextStartedActivity(),
                new File(RuntimeEnvironment.getApplication().getFilesDir(), "update/Magic_1.0.1.apk"));
    }

    @Test
    public void notNewerOrUnreachableUpdateShowsNothing() throws Exception {
        offer(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitCheck();
        int port;
        // Opens a socket and closes it at once to get a port nothing listens on, so the next check
        // fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        System.setProperty("update.url", "http://127.0.0.1:" + port + "/update");
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        awaitCheck();
        // Neither an answer that is not newer nor a failed connection leaves an update held.
        assertNull(AppUpdateManager.getInstance().getUpdateBean());
        assertEquals(View.GONE, main.binding.updateBadge.getVisibility());
        assertNull(updateDialog(main));
        assertEquals(View.GONE, about.binding.updateView.getVisibility());
    }

    @Test
    public void shareCopiesBundledImageAndOpensChooser() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.binding.llShare.performClick();
        // Share first copies the bundled image into the external cache under this name.
        File copy = new File(main.getExternalCacheDir(), "Magic_share.png");
        assertNotNull(BitmapFactory.decodeFile(copy.getPath()));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // Served through the external_cache root of the same FileProvider authority.
        assertEquals(Uri.parse("content://com.quavidex.magic.fileprovider/external_cache/Magic_share.png"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // Moves the first press 2.5 s into the past, so the next press falls outside two seconds
        // and only shows the toast again.
        main.lastBackPressTime -= 2500;
        main.dispatchKeyEvent(back);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // The last press now looks 1.5 s old, inside two seconds, so this press finishes the
        // activity.
        main.lastBackPressTime -= 1500;
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }
}
