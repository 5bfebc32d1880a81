/*
 * Drives the app's camera screens end to end under Robolectric against a CameraStandIn. Each test
 * starts with a new camera and no open StreamManager, and the teardown disposes whatever the test
 * created, in reverse order. connect() builds MainActivity, announces the camera network through
 * the system broadcast and waits until the app reports the device as connected. stream() then taps
 * Streaming and builds the StreamingActivity that was asked for. await() moves the main looper's
 * clock forward in step with wall time, so the app's socket threads and the UI work posted to the
 * looper both make progress.
 */
package com.quavidex.magic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.camera.stream.BatteryMonitor;
import app.camera.stream.BatteryQueryConsumer;
import app.camera.stream.StreamManager;
import camera.CameraStandIn;

import com.quavidex.magic.activity.MainActivity;
import com.quavidex.magic.activity.ReplaceDeviceActivity;
import com.quavidex.magic.activity.StreamingActivity;
import com.quavidex.magic.databinding.ActivityMainBinding;
import com.quavidex.magic.databinding.ActivityReplaceDeviceBinding;
import com.quavidex.magic.databinding.ActivityStreamingBinding;
import com.quavidex.magic.dialog.DeviceConnectDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Connect, replace device, battery, live preview, tilt and panel, against the camera stand-in on
 * 127.0.0.1: the Wi-Fi change arrives as Android's broadcast, everything after it is the app's own code.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {
    /**
     * A new one is made for each test; tests change its capacity, batteryStatus, sending, imuAxis
     * and angle fields partway through to alter what the app reads next.
     */
    CameraStandIn camera;
    /**
     * Set by connect(), stream() or a test; teardown treats null as never built.
     */
    ActivityController<MainActivity> mainScreen;
    ActivityController<StreamingActivity> streamScreen;

    @Before
    public void startCamera() throws Exception {
        // Runs before the new CameraStandIn is created, so no connection from an earlier test is
        // still open when it starts.
        stopConnection();
        camera = new CameraStandIn();
    }

    @After
    public void stop() {
        // The streaming screen is destroyed first.
        if (streamScreen != null) {
            streamScreen.pause().stop().destroy();
        }
        // If stream() ran, it already paused and stopped the main screen, so only destroy remains;
        // otherwise main is still resumed and needs pause and stop before destroy.
        if (mainScreen != null) {
            (streamScreen != null ? mainScreen : mainScreen.pause().stop()).destroy();
        }
        stopConnection();
        // Clears the static BatteryMonitor so the next test starts without one.
        BatteryMonitor.instance = null;
        if (camera != null) {
            camera.close();
        }
    }

    /** Frees port 58080 from any connection left open before. */
    static void stopConnection() {
        if (StreamManager.INSTANCE != null) {
            StreamManager.INSTANCE.close();
            StreamManager.INSTANCE.disposeHeartbeat();
            // Nulling the static field is what the null check above tests, so a second call does
            // nothing.
            StreamManager.INSTANCE = null;
        }
    }

    /** The phone joins (ssid) or leaves (null) a Wi-Fi network, reported as Android does. */
    static void wifi(String ssid) {
        Application app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        // Leaving reports the platform's unknown-SSID text instead of null, as a real disconnect
        // would.
        shadowOf(info).setSSID(ssid == null ? "<unknown ssid>" : ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // Both the detailed state and the connected flag follow whether an SSID was given; the
        // type is Wi-Fi.
        NetworkInfo network = ShadowNetworkInfo.newInstance(ssid == null ? NetworkInfo.DetailedState.DISCONNECTED
                : NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, ssid != null);
        // The app's receiver gets the same action and NetworkInfo extra the platform sends, so its
        // normal handling path runs.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
    }

    /** Lets the main looper's clock follow real time until the condition holds. */
    static void await(BooleanSupplier condition) {
        // Fails after ten seconds of wall time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Each round runs the callbacks due within the next 50 ms and then sleeps 50 ms, so
            // looper time keeps pace with the real socket threads; for example, a callback posted
            // 1000 ms ahead runs in about round 20.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked, so the test fails instead of looping on.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The activity is set up before the Wi-Fi broadcast is sent, then the test waits for
     * deviceConnected; the controller is stored for teardown.
     */
    MainActivity connect() {
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        wifi("MG-Cam");
        await(() -> main.deviceConnected);
        return main;
    }

    /** Taps Streaming on the main screen and starts the screen it asks for, as the system would. */
    StreamingActivity stream(MainActivity main) {
        main.binding.ivStreaming.performClick();
        // Robolectric records the intent instead of starting the activity, so the test builds the
        // target itself with that same intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(StreamingActivity.class.getName(), intent.getComponent().getClassName());
        // The main screen is paused before the new screen is created and stopped after it, the
        // order the system uses when one screen replaces another; teardown relies on main being
        // left stopped.
        mainScreen.pause();
        streamScreen = Robolectric.buildActivity(StreamingActivity.class, intent).setup();
        mainScreen.stop();
        return streamScreen.get();
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, so icons can be compared
     * with R.mipmap ids.
     */
    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void wifiChangeFindsCameraAndShowsSsidUntilItGoes() {
        MainActivity main = connect();
        ActivityMainBinding b = main.binding;
        // The SSID is polled rather than asserted at once, so it may appear on a later looper
        // round than deviceConnected.
        await(() -> "MG-Cam".equals(b.ssidText.getText().toString()));
        assertEquals(main.getString(R.string.connected), b.connectText.getText().toString());
        assertEquals(View.VISIBLE, b.connectedLayout.getVisibility());

        // Losing the network must clear the flag, show the connect tip and hide the connected
        // layout.
        wifi(null);
        await(() -> !main.deviceConnected);
        assertEquals(main.getString(R.string.connect_device_tip2), b.connectText.getText().toString());
        assertEquals(View.GONE, b.connectedLayout.getVisibility());

        // Streaming while disconnected: the connect dialog, then the location request, then Wi-Fi settings.
        b.ivStreaming.performClick();
        // Idling lets the fragment transaction that shows the dialog commit before the fragments
        // are searched.
        shadowOf(Looper.getMainLooper()).idle();
        DeviceConnectDialog dialog = null;
        // Keeps the last DeviceConnectDialog found, or null when there is none.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            dialog = fragment instanceof DeviceConnectDialog ? (DeviceConnectDialog) fragment : dialog;
        }
        assertNotNull(dialog);
        dialog.binding.tvConnect.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertTrue(request.requestedPermissions[1].equals(Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Robolectric does not answer permission requests by itself, so the grant and the result
        // callback are delivered by hand; both results are 0, which is PERMISSION_GRANTED, and the
        // activity must then open the Wi-Fi settings.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void replaceDeviceMarksConnectedCardAndConnectShowsDialogOnMain() {
        MainActivity main = connect();
        // Waits for the camera's device info so the replace screen has the connected device to
        // mark.
        await(() -> StreamManager.getInstance().deviceInfo != null);
        ReplaceDeviceActivity activity = Robolectric.buildActivity(ReplaceDeviceActivity.class).setup().get();
        ActivityReplaceDeviceBinding b = activity.binding;
        assertEquals(3, b.viewPager.getAdapter().getCount());
        // The first two cards are read from the pager's laid-out children: the first is marked
        // connected and has no connect button, and the second offers connect.
        View first = b.viewPager.getChildAt(0);
        View second = b.viewPager.getChildAt(1);
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_connected).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.tv_connect).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.tv_connected).getVisibility());
        // Tapping connect on another card must finish this screen and show DeviceConnectDialog on
        // the MainActivity that is still running.
        second.findViewById(R.id.tv_connect).performClick();
        assertTrue(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        boolean shown = false;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Passes when any DeviceConnectDialog among the fragments is showing.
            shown |= fragment instanceof DeviceConnectDialog && ((DeviceConnectDialog) fragment).getDialog().isShowing();
        }
        assertTrue(shown);
    }

    @Test
    public void batteryIsPolledAndShownOnBothScreens() {
        // each query closes the socket it opened
        BatteryQueryConsumer query = new BatteryQueryConsumer(new BatteryMonitor(), "127.0.0.1");
        // Counts this process's open file descriptors by listing /proc/self/fd. After 20 queries,
        // fewer than 10 new ones are allowed, so one leaked socket per query, 20 in all, would
        // fail the check.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) {
            query.accept(0L);
        }
        assertTrue(new File("/proc/self/fd").list().length < open + 10);
        // Capacity 0 puts the first connection in the lowest band: 0%, 0min, the _5 icon, the
        // low-battery icon and the low-battery close prompt in saveDialog.
        camera.capacity = 0;
        MainActivity main = connect();
        ActivityMainBinding b = main.binding;
        await(() -> "0%".equals(b.batteryText.getText().toString()));
        assertEquals("0min", b.timeText.getText().toString());
        assertEquals(R.mipmap.ic_battery_5, icon(b.batteryIcon));
        assertEquals(View.VISIBLE, b.lowBatteryIcon.getVisibility());
        assertEquals(main.getString(R.string.device_low_battery_close), main.saveDialog.getArguments().getString("INTENT_DIALOG_TIP"));

        // Another camera joins after the Wi-Fi goes: its first reading is shown as it is.
        wifi(null);
        await(() -> !main.deviceConnected);
        camera.capacity = 47;
        // The 47 reading is shown even though the reading before the disconnect was 0.
        wifi("MG-Cam");
        await(() -> "47%".equals(b.batteryText.getText().toString()));
        camera.capacity = 0;

        // With status 2 the main screen reads Full, although capacity was set back to 0.
        camera.batteryStatus = 2;
        await(() -> main.getString(R.string.full).equals(b.batteryText.getText().toString()));

        // Status 1 with capacity 0 on the streaming screen must give the battery-empty toast, the
        // _5 icon and the low indicator.
        camera.batteryStatus = 1;
        StreamingActivity streaming = stream(main);
        ActivityStreamingBinding s = streaming.binding;
        await(() -> main.getString(R.string.battery_empty).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.ic_battery_5, icon(s.batteryIcon));
        assertEquals(View.VISIBLE, s.lowBatteryIndicator.getVisibility());
    }

    @Test
    public void previewDrawsFramesPausesAndClosesOnDisconnect() {
        StreamingActivity streaming = stream(connect());
        ActivityStreamingBinding s = streaming.binding;
        // Waits for the first decoded frame, which must be 320 pixels wide.
        await(() -> s.mjpegView.getCacheBitmap() != null);
        assertEquals(320, s.mjpegView.getCacheBitmap().getWidth());

        // When the camera stops sending, popupWindow is shown; once frames resume it goes back to
        // null.
        camera.sending = false;
        await(() -> streaming.popupWindow != null && streaming.popupWindow.isShowing());
        camera.sending = true;
        await(() -> streaming.popupWindow == null);

        // Losing Wi-Fi during preview must show tipDialog with the disconnected text and then
        // finish the screen.
        wifi(null);
        await(() -> streaming.tipDialog != null);
        assertEquals(streaming.getString(R.string.camera_disconnected), streaming.tipDialog.binding.tvTip.getText().toString());
        await(streaming::isFinishing);
    }

    @Test
    public void gyroCameraTurnsThePreview() {
        // An imu_axis of 6 counts as gyro support (see CameraRulesTest), so the 45-degree angle
        // the camera reports must turn the preview by 45.
        camera.imuAxis = "6";
        camera.angle = 45;
        StreamingActivity streaming = stream(connect());
        await(() -> streaming.binding.mjpegView.rotationAngle == 45f);
    }

    @Test
    public void toggleHidesAndRestoresControlsAndButtonOpensPanel() {
        // Built without an intent or a connection; only the toggling of views is checked.
        streamScreen = Robolectric.buildActivity(StreamingActivity.class).setup();
        StreamingActivity streaming = streamScreen.get();
        ActivityStreamingBinding s = streaming.binding;
        // The first toggle removes the back and collapsed layouts (GONE) but keeps infoLayout's
        // space (INVISIBLE); the second toggle restores all three.
        s.toggleLayout.performClick();
        assertEquals(View.GONE, s.backLayout.getVisibility());
        assertEquals(View.GONE, s.collapsedLayout.getVisibility());
        assertEquals(View.INVISIBLE, s.infoLayout.getVisibility());
        s.toggleLayout.performClick();
        assertEquals(View.VISIBLE, s.backLayout.getVisibility());
        assertEquals(View.VISIBLE, s.collapsedLayout.getVisibility());
        assertEquals(View.VISIBLE, s.infoLayout.getVisibility());

        // toggleBtn opens the control panel; after two more toggles the panel is still visible and
        // isPanelHidden stays false.
        s.toggleBtn.performClick();
        assertEquals(View.VISIBLE, s.controlLayout.getVisibility());
        assertEquals(View.GONE, s.collapsedLayout.getVisibility());
        s.toggleLayout.performClick();
        s.toggleLayout.performClick();
        assertEquals(View.VISIBLE, s.controlLayout.getVisibility());
        assertFalse(streaming.isPanelHidden);
    }
}
