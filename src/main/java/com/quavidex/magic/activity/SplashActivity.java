/*
 * Shows the version name for two seconds, then opens MainActivity if the "KEY_AGREE" flag in the
 * default MMKV store is true, otherwise PermissionActivity, and finishes itself. If it is launched
 * from the launcher into a task where it is not the root, it finishes at once and never starts the
 * timer. onDestroy cancels the countdown, so a splash that is already gone cannot start the next
 * screen.
 */
package com.quavidex.magic.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;
import androidx.viewbinding.ViewBinding;

import app.media.ApkInstallHelper;

import com.quavidex.magic.databinding.ActivitySplashBinding;
import com.tencent.mmkv.MMKV;

public class SplashActivity extends BaseActivity<ActivitySplashBinding> {
    public CountDownTimer countDownTimer;

    @Override
    public ViewBinding createBinding() {
        return ActivitySplashBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Finish when started from the launcher while the task already exists
        if (!isTaskRoot()) {
            // isTaskRoot is false when another activity sits below this one in its task.
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            // Both the launcher category and the MAIN action must match; any other intent reaching
            // a non-root splash still runs the countdown.
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        // Display cutout mode exists only from API 28 (P), which matches the RequiresApi on
        // setEdgeMode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setEdgeMode();
        }
        // Display version information
        binding.versionText.setText(ApkInstallHelper.getVersionName());
        // Cooldown time
        countDownTimer = new CountDownTimer(2 * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // KEY_AGREE defaults to false, so a store where the flag has never been written
                // leads to PermissionActivity.
                if (MMKV.defaultMMKV().decodeBool("KEY_AGREE", false)) {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SplashActivity.this, PermissionActivity.class);
                    startActivity(intent);
                }
                // Finishing after the start means pressing back on the next screen does not come
                // back to the splash.
                finish();
            }
        };
        // Counts down 2000 ms in 1000 ms steps; onTick is empty, so only onFinish does anything.
        countDownTimer.start();
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    private void setEdgeMode() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        getWindow().setAttributes(attributes);
    }

    @Override
    public void onDestroy() {
        // The null check covers the early-finish path in initViews, where no timer was ever
        // created.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }
}
