/*
 * Runs the app's home screen. It routes every menu entry to one onClick dispatcher, starts an
 * update check, and registers lifecycle-bound observers built around this activity on two view
 * models, for connection, device and battery data. The streaming entry opens only when
 * deviceConnected is true; otherwise a connect dialog can trigger a location-permission request
 * whose result goes to WifiSettingsListener. Battery polling runs only between onResume and
 * onPause. The hotspot manager is attached in initViews and detached in onDestroy. The share entry
 * writes a bundled image to the external cache and sends it through a FileProvider URI.
 */
package com.quavidex.magic.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import app.listeners.MainBatteryObserver;
import app.listeners.MainConnectionObserver;
import app.listeners.MainSsidObserver;
import app.listeners.MainUpdateUrlListener;
import app.listeners.WifiSettingsListener;
import app.media.ApkInstallHelper;
import app.media.AppConfig;
import app.camera.stream.StreamManager;

import com.quavidex.baselibrary.manager.AppUpdateManager;
import com.quavidex.baselibrary.utils.MainThreadHandler;
import com.quavidex.baselibrary.wifi.WifiHotManger;
import com.quavidex.magic.MagicApplication;
import com.quavidex.magic.bean.CommonEvent;
import com.quavidex.magic.databinding.ActivityMainBinding;
import com.quavidex.magic.dialog.DeviceConnectDialog;
import com.quavidex.magic.dialog.SaveDialog;
import com.quavidex.magic.vm.BatteryVm;
import com.quavidex.magic.vm.MainVm;
import com.umeng.commonsdk.UMConfigure;
import com.quavidex.magic.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends BaseActivity<ActivityMainBinding> {

    public MainVm mainVm;
    /**
     * Read by onClick to choose between the streaming screen and the connect dialog. Nothing in
     * this class assigns it, so it stays false unless other code sets it.
     */
    public boolean deviceConnected;

    /**
     * Set to null by dismissDialog after dismissal, so dismissDialog is harmless to call again.
     */
    public SaveDialog saveDialog;
    /**
     * Holds one fixed Runnable so removeCallbacks in dismissDialog matches the same instance that
     * was posted.
     */
    public Runnable dismissTask = this::dismissDialog;
    public int retryLimit = 3;
    public int counter;

    public BatteryVm batteryVm;
    public static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Starts at 0, so the first back press always shows the toast, because the current time minus
     * 0 is far above 2000.
     */
    public long lastBackPressTime;
    /**
     * Last battery capacity shown; -1 until a reading arrives, so a first reading of 0 still warns.
     */
    public int lastCapacity = -1;
    /**
     * Last battery status reported by the camera (2 is charging); 0 while none is known.
     */
    public int batteryStatus;
    /**
     * The shared camera connection, the same one MainVm drives.
     */
    public StreamManager deviceManager = StreamManager.getInstance();

    @Override
    public ViewBinding createBinding() {
        return ActivityMainBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        enableTransparentStatusBar();
        UMConfigure.init(this, null, null,
                UMConfigure.DEVICE_TYPE_PHONE, null);

        binding.llReplaceDevice.setOnClickListener(this);
        binding.llGallery.setOnClickListener(this);
        binding.ivStreaming.setOnClickListener(this);
        binding.llAbout.setOnClickListener(this);
        binding.llShare.setOnClickListener(this);
        binding.llHelp.setOnClickListener(this);
        binding.llPrivacy.setOnClickListener(this);

        AppUpdateManager.getInstance().getQuaviDexUpdateMessage(AppConfig.APP_NAME, ApkInstallHelper.getAppVersion(),
                new MainUpdateUrlListener(this));
        // The provider keyed by this activity returns the same view model on later calls,
        // including after a configuration change. NewInstanceFactory builds each view model
        // through its no-argument constructor.
        mainVm = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(MainVm.class);
        batteryVm = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(BatteryVm.class);

        // Observers bound to this lifecycle get updates only while the activity is started, and
        // are removed when it is destroyed.
        mainVm.connectedLive.observe(this, new MainConnectionObserver(this));
        mainVm.deviceLive.observe(this, new MainSsidObserver(this));

        // Receives the application context and mainVm. It is paired with the onPause call in
        // onDestroy.
        WifiHotManger.getInstance().onResume(MagicApplication.instance, mainVm);
        batteryVm.batteryLive.observe(this, new MainBatteryObserver(this));
    }

    public final void dismissDialog() {
        // Cancels any pending delayed dismissal first, so a posted dismissTask cannot run again
        // after this call.
        MainThreadHandler.getInstance().removeCallbacks(dismissTask);
        if (saveDialog != null) {
            // The state-loss variant allows dismissal after the state has been saved, for example
            // when called from onDestroy.
            saveDialog.dismissAllowingStateLoss();
            saveDialog = null;
        }
    }


    /**
     * Forgets the battery status and the clamping baseline of the camera that went away.
     */
    public final void clearDeviceState() {
        batteryStatus = 0;
        batteryVm.lastBattery = null;
    }

    public final void requestLocationPermission() {
        // RxPermissions emits once for the combined request, and the result goes to
        // WifiSettingsListener.
        new RxPermissions(this).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new WifiSettingsListener(this));
    }

    @Override
    @SuppressLint("CheckResult")
    public void onClick(View v) {
        if (v.getId() == R.id.ll_about) {
            startActivity(new Intent(this, AboutUsActivity.class));

        } else if (v.getId() == R.id.ll_privacy) {
            PrivacyAgreementActivity.start(this, getString(R.string.privacy_policy),
                    getString(R.string.privacy_url));

        } else if (v.getId() == R.id.ll_gallery) {
            startActivity(new Intent(this, GalleryAlbumActivity.class));

        } else if (v.getId() == R.id.iv_streaming) {
            if (deviceConnected) {
                startActivity(new Intent(this, StreamingActivity.class));
            } else {
                DeviceConnectDialog deviceConnectDialog = new DeviceConnectDialog();
                deviceConnectDialog.show(getSupportFragmentManager());
                // The listener is assigned after show. Whenever the dialog invokes it, the
                // location permission is requested.
                deviceConnectDialog.listener = this::requestLocationPermission;
            }

        } else if (v.getId() == R.id.ll_replace_device) {

            startActivity(new Intent(this, ReplaceDeviceActivity.class));
        } else if (v.getId() == R.id.ll_share) {
            // Copy the bundled image into the cache so it can be shared
            AssetManager assetManager = getResources().getAssets();
            Bitmap bitmap = null;
            try {
                InputStream in = assetManager.open("MG洁耳.png");
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            File file;
            String pathName = "" + getExternalCacheDir();
            // The name is app_name plus share_image_suffix plus ".png", written as PNG at quality
            // 80.
            file = new File(pathName, getString(R.string.app_name) + getString(R.string.share_image_suffix) + ".png");
            try {
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Rebuilds the same cache path so the URI points at the file just written. The
            // authority must match a FileProvider that is declared to cover the external cache
            // directory.
            Uri uri = FileProvider.getUriForFile(this,
                    ApkInstallHelper.AUTHORITY, new File(getExternalCacheDir().getPath(),
                            getString(R.string.app_name) + getString(R.string.share_image_suffix) + ".png"));
            Intent share_intent = new Intent();
            share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
            share_intent.setType("image/*");//设置分享内容的类型
            share_intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Wraps the send intent in a chooser titled with the share string, so the user picks
            // the target app.
            share_intent = Intent.createChooser(share_intent, getString(R.string.share));//创建分享的Dialog
            startActivity(share_intent);

        } else if (v.getId() == R.id.ll_help) {
            startActivity(new Intent(this, HelpActivity.class));
        }
    }

    @Override
    public void onCommonEvent(CommonEvent event) {
        // The base handling runs before this screen's own event handling.
        super.onCommonEvent(event);
        String evt = event.getMessage();

        // Only "EVENT_DEVICE_CONNECT" is handled. It opens the same connect dialog as the
        // streaming entry does when no device is connected.
        switch (evt) {
            case "EVENT_DEVICE_CONNECT":
                DeviceConnectDialog dialog = new DeviceConnectDialog();
                dialog.show(getSupportFragmentManager());
                dialog.listener = this::requestLocationPermission;
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the hotspot manager and drops any save dialog before the base teardown runs.
        WifiHotManger.getInstance().onPause(MagicApplication.instance);
        dismissDialog();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Battery polling stops while the screen is not in the foreground, and onResume restarts
        // it.
        batteryVm.stopPolling();
    }

    @Override
    public void onResume() {
        super.onResume();
        batteryVm.startPolling();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back must be pressed twice within two seconds to leave the app
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // With lastBackPressTime at 10000, a press at 11500 gives a difference of 1500, which
            // is at most 2000, so the activity finishes. A press at 12500 gives 2500, so the toast
            // shows again and the timer resets. Back is always consumed, while other keys return
            // false.
            if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                Toast.makeText(getApplicationContext(), R.string.press_again_exit, Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return false;
    }

}
