package com.quavidex.magic;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quavidex.magic.activity.MainActivity;
import com.quavidex.magic.activity.PermissionActivity;
import com.quavidex.magic.activity.SplashActivity;
import com.quavidex.magic.activity.StreamingActivity;
import com.quavidex.magic.dialog.AppUpdateDialog;
import com.quavidex.magic.widget.MJPEGView;

import camera.CameraStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part, done the way Android would do it: starts the manifest's launcher activity
 * (SplashActivity, in MagicApplication) under Robolectric, follows each screen the app opens, and
 * prints what each one shows. A user's taps are the only thing it adds: Agree on the consent screen,
 * Streaming on the main screen; and the camera: its stand-in, found over the phone's Wi-Fi.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws IOException {
        // -Dupdate.offer=<versionCode>: the update stand-in offers that version; Main then shows its update dialog.
        String offer = System.getProperty("update.offer");
        // Only set when the property is given. A value that is not a number throws
        // NumberFormatException here.
        if (offer != null) {
            update.UpdateServer.versionCode = Integer.parseInt(offer);
            // Done before the launch below, so the property is already set when the app starts.
            System.setProperty("update.url", update.UpdateServer.start(0));
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity screen = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        show(screen);
        // Advances the simulated clock 2.1 s. next() then follows an activity started in that
        // time, or stays on this one.
        idle(2100);
        screen = next(screen);
        if (screen instanceof PermissionActivity) {
            // The user grants what the app asks for, then taps Agree.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO);
            System.out.println("[user] taps Agree");
            screen.findViewById(R.id.tv_agree).performClick();
            idle(100);
            screen = next(screen);
        }
        idle(1000);
        if (screen instanceof MainActivity && offer != null) {
            MainActivity main = (MainActivity) screen;
            // Waits up to 10 s of real time. The badge turning visible is taken as the sign the
            // update check has come back.
            run(10000, () -> main.binding.updateBadge.getVisibility() == View.VISIBLE);
            for (Fragment dialog : main.getSupportFragmentManager().getFragments()) {
                if (dialog instanceof AppUpdateDialog) {
                    StringBuilder text = new StringBuilder();
                    collect(((AppUpdateDialog) dialog).getDialog().getWindow().getDecorView(), text);
                    System.out.println("[dialog] AppUpdateDialog:" + text);
                }
            }
        }
        if (screen instanceof MainActivity) {
            camera((MainActivity) screen);
        }
    }

    /**
     * The camera stand-in starts on 127.0.0.1, the phone joins its Wi-Fi (Android's broadcast), the
     * app finds it and polls the battery; then the user taps Streaming and the preview runs.
     */
    static void camera(MainActivity main) {
        try (CameraStandIn camera = new CameraStandIn()) {
            camera.imuAxis = "6";
            System.out.println("[camera] stand-in on 127.0.0.1:58090; the phone joins its Wi-Fi MG-Cam");
            Application app = RuntimeEnvironment.getApplication();
            // The SSID is set before the broadcast, so a receiver reading the connection info sees
            // MG-Cam.
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setSSID("MG-Cam");
            shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
            app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true)));
            // A battery text ending in "%" means the camera was found and answered the battery
            // query.
            run(10000, () -> main.binding.batteryText.getText().toString().endsWith("%"));
            show(main);
            System.out.println("[user] taps Streaming");
            main.findViewById(R.id.iv_streaming).performClick();
            // If the tap started no activity, next returns main and this cast throws
            // ClassCastException.
            StreamingActivity streaming = (StreamingActivity) next(main);
            MJPEGView preview = streaming.binding.mjpegView;
            // One-element arrays, because the lambda below can only capture effectively final
            // locals.
            Bitmap[] last = {null};
            int[] frames = {0};
            // Always returns false, so it runs the full 3 s. It counts distinct bitmap objects, so
            // a bitmap reused for two frames counts once.
            run(3000, () -> {
                if (preview.displayBitmap != last[0]) {
                    last[0] = preview.displayBitmap;
                    frames[0]++;
                }
                return false;
            });
            System.out.println("[preview] " + frames[0] + " frames drawn in 3 s" + (last[0] == null ? ""
                    : ", " + last[0].getWidth() + "x" + last[0].getHeight() + ", turned " + preview.rotationAngle + " degrees"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper follow real time (the camera's threads do) until done or the time is up. */
    static void run(long millis, BooleanSupplier done) {
        // Each pass advances the simulated clock 50 ms and sleeps 50 ms, so the looper keeps pace
        // with the camera's real threads. done is checked before the first pass.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            idle(50);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Starts the activity the current screen asked for, as the system would. */
    static Activity next(Activity from) {
        // Takes the started intent out of the shadow's list. Only the earliest one still waiting
        // is followed.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return from;
        }
        try {
            // Needs an explicit component; an intent without one makes getComponent() return null.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            show(screen);
            return screen;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Prints the screen's name and the text of each visible TextView on it. */
    static void show(Activity screen) {
        StringBuilder text = new StringBuilder();
        collect(screen.getWindow().getDecorView(), text);
        System.out.println("[screen] " + screen.getClass().getSimpleName() + ":" + text);
    }

    static void collect(View view, StringBuilder text) {
        // GONE or INVISIBLE hides the whole subtree. Buttons are TextViews, so their labels are
        // printed too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
