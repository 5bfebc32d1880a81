/*
 * Full-screen live preview of a camera's MJPEG stream, with photo capture, timed recording, a
 * battery readout and rotation handling. initViews sets window flags and views, then creates four
 * activity-scoped ViewModels whose LiveData are watched by listener classes that receive this
 * activity and can use its public fields and methods. onClick drives capture and recording through
 * RecordVm's idle and running flags, using RxJava timers and an interval that feed the Record*
 * consumers. onResume and onPause start and stop the stream, battery polling and angle queries;
 * onStop ends any recording, and onDestroy clears the pending dialog task, the popup and the
 * animation.
 */
package com.quavidex.magic.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import app.camera.stream.AngleSensor;
import app.dialog.ContentPopupWindow;
import app.listeners.BatteryObserver;
import app.listeners.RotationObserver;
import app.listeners.StatusIconObserver;
import app.listeners.StreamFrameObserver;
import app.listeners.StreamingToggleObserver;
import app.listeners.StreamingVisibilityObserver;
import app.listeners.TimerProgressObserver;
import app.record.RecordErrorConsumer;
import app.record.RecordFinishAction;
import app.record.RecordProgressConsumer;
import app.record.RecordReadyConsumer;
import app.record.RecordStartedConsumer;
import app.statusbar.StatusBarHelper;

import io.reactivex.Observable;

import com.quavidex.baselibrary.utils.MainThreadHandler;
import com.quavidex.magic.MagicApplication;
import com.quavidex.magic.R;
import com.quavidex.magic.databinding.ActivityStreamingBinding;
import com.quavidex.magic.dialog.SaveDialog;
import com.quavidex.magic.dialog.TipDialog;
import com.quavidex.magic.vm.BatteryVm;
import com.quavidex.magic.vm.GyroVm;
import com.quavidex.magic.vm.RecordVm;
import com.quavidex.magic.vm.StreamingVm;
import com.quavidex.magic.widget.MJPEGView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class StreamingActivity extends BaseActivity<ActivityStreamingBinding> {
    /**
     * Value of state while the stream is off; setStreamingState maps true to 1 and false back to
     * this.
     */
    public static final int INITIAL_STATE = 0;
    public BatteryVm batteryVm;
    public RecordVm recordVm;
    public GyroVm gyroVm;
    public StreamingVm streamingVm;
    /**
     * Blinking recording indicator
     */
    public AlphaAnimation blinkAnimation;
    public TipDialog tipDialog;
    public SaveDialog saveDialog;
    /**
     * Preview streaming
     */
    public boolean isStreamReady = false;
    public boolean isCapturing;
    /**
     * Hide all status tips
     */
    public boolean isPanelHidden = false;
    /**
     * Captured when the panel is hidden, so that showing it again restores the control layout
     * rather than the collapsed one.
     */
    public boolean controlsWereVisible = false;
    /**
     * Last frame, used when taking a picture
     */
    public byte[] lastFrame = null;
    public int defaultDelay = 3;
    /**
     * Posted 2000 ms after each showSaveDialog. It removes its own queued posts first, so when
     * several are pending, the first to run dismisses the current dialog and the rest are dropped.
     */
    public Runnable dismissSaveDialogTask = new Runnable() {
        @Override
        public void run() {
            MainThreadHandler.getInstance().removeCallbacks(dismissSaveDialogTask);
            if (saveDialog != null) {
                saveDialog.dismissAllowingStateLoss();
                saveDialog = null;
            }
        }
    };
    /**
     * Cleared by dismissPopup and on destroy.
     */
    public ContentPopupWindow popupWindow = null;
    public int pendingCode;
    /**
     * Non-zero while the stream is on; the paused popup shows only then.
     */
    public int state = INITIAL_STATE;
    /**
     * Streaming value last seen by the toggle observer, to spot the on-to-off change.
     */
    public boolean wasStreaming;
    /**
     * True from onPause until the screen starts again.
     */
    public boolean paused;
    /**
     * Last battery capacity shown; -1 until a reading arrives.
     */
    public int lastCapacity = -1;
    /**
     * Last battery status reported by the camera (2 is charging).
     */
    public int batteryStatus;
    /**
     * Holds only the most recent toast from showToast, which is the one resetCapacityAlert can
     * cancel.
     */
    public Toast toast;

    @Override
    public ViewBinding createBinding() {
        return ActivityStreamingBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Keeps the screen on for as long as this window is shown, across preview and recording.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        /*----------Set full screen notification bar---------------------*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // Clear the light status bar flag
            View decor = getWindow().getDecorView();
            if (decor != null) {
                // Removes only the light-status-bar bit and keeps the fullscreen and stable bits
                // set above, so status bar icons are drawn light on the transparent bar.
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            // Unless StatusBarHelper returns -1, the translucent status flag cleared just above is
            // added back.
            if (StatusBarHelper.setStatusBarMode(this, false) != -1) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } else {
            if (StatusBarHelper.setStatusBarMode(this, false) != -1) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        // Set the status bar's height as padding
        FrameLayout masker = binding.rootLayout;
        // Looks up the platform's status_bar_height dimen by name; if it is not found the height
        // is 0, so the root gets no top padding.
        Resources res = Resources.getSystem();
        int intResourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = intResourceId > 0 ? res.getDimensionPixelSize(intResourceId) : 0;
        masker.setPadding(0, statusBarHeight, 0, 0);
        /*-----------------blinkAnimationTips---------------------------*/
        blinkAnimation = new AlphaAnimation(0.1f, 1.0f);
        // Fades alpha from 0.1 to 1.0 over 1000 ms and restarts without end; only stopRecording
        // and onDestroy cancel it.
        blinkAnimation.setDuration(1000);
        blinkAnimation.setRepeatCount(AlphaAnimation.INFINITE);
        blinkAnimation.setRepeatMode(AlphaAnimation.RESTART);
        binding.recordDot.setAnimation(blinkAnimation);
        blinkAnimation.start();
        binding.recorderBtn.setBitmap(R.mipmap.ic_record_stop);
        binding.mjpegView.setRound(true);
        binding.mjpegView.setZoom(2);
        binding.mjpegView.setOrientation(getResources().getConfiguration().orientation);
        // Camera supports rotation
        binding.mjpegView.setCanRotation(true);
        // Set the clicking event for each btn
        binding.backLayout.setOnClickListener(this);
        binding.toggleLayout.setOnClickListener(this);
        binding.albumBtn.setOnClickListener(this);
        binding.toggleBtn.setOnClickListener(this);
        binding.captureBtn.setOnClickListener(this);
        binding.recorderBtn.setOnClickListener(this);
        // Gyroscope preview changes for image screen
        gyroVm = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(GyroVm.class);
        // Each ViewModel is scoped to this activity, and each observer is bound to its lifecycle,
        // so values are delivered only while the activity is started.
        gyroVm.angleLive.observe(this, new RotationObserver(this));
        // Set page status observer
        streamingVm = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(StreamingVm.class);
        // 1.Register a listening streaming status listener
        streamingVm.streamingLive.observe(this, new StreamingToggleObserver(this));
        // 2.Register the listening view status listener
        streamingVm.pausedLive.observe(this, new StreamingVisibilityObserver(this));
        // 3.Registered preview streaming data and loading status listener
        streamingVm.dataLive.observe(this, new StreamFrameObserver(this));
        // Video related status listeners
        recordVm = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(RecordVm.class);
        // 1. Listening recording status
        recordVm.stateLive.observe(this, new StatusIconObserver(this));
        recordVm.messageLive.observe(this, new TimerProgressObserver(this));
        // Power listening observer
        batteryVm = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(BatteryVm.class);
        batteryVm.batteryLive.observe(this, new BatteryObserver(this));
    }

    /**
     * 1 while streaming, INITIAL_STATE otherwise; per the field's doc, the paused popup shows only
     * when this is non-zero.
     */
    public final void setStreamingState(boolean streaming) {
        state = streaming ? 1 : INITIAL_STATE;
    }

    /**
     * Cancels the battery toast still showing, if any.
     */
    public final void resetCapacityAlert() {
        // Clearing the reference as well means a second call does nothing.
        if (toast != null) toast.cancel();
        toast = null;
    }

    public final void showToast(String text) {
        toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Dismiss popup
     */
    public final void dismissPopup() {
        if (popupWindow != null) popupWindow.dismiss();
        popupWindow = null;
    }

    public final void showSaveDialog(String tip) {
        // Each call builds a new dialog and overwrites saveDialog; the tip is passed under
        // "INTENT_DIALOG_TIP" and the dialog is dismissed 2000 ms later by dismissSaveDialogTask.
        saveDialog = new SaveDialog();
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_DIALOG_TIP", tip);
        saveDialog.setArguments(bundle);
        saveDialog.show(getSupportFragmentManager());
        MainThreadHandler.getInstance().post(dismissSaveDialogTask, 2000);
    }

    /**
     * Stop Recording
     */
    public final void stopRecording(boolean isShowTips) {
        // Stops the recorder, cancels the blinking dot and resets the button's progress to 0. The
        // back paths and onStop pass false, so no saved tip appears there.
        recordVm.stopRecording();
        // Stop blinking the red dot
        blinkAnimation.cancel();
        binding.recorderBtn.setProgress(0);
        if (isShowTips) showSaveDialog(getString(R.string.video_saved));
    }

    @Override
    public void onBackPressed() {
        // While recording, back only stops the recording; a second press then leaves the screen.
        if (recordVm.running) {
            stopRecording(false);
            return;
        }
        super.onBackPressed();
    }

    /*-----------------click event-------------------------------*/

    @SuppressLint("CheckResult")
    @Override
    public void onClick(final View v) {
        // Same rule as onBackPressed: a running recording is stopped without a tip instead of
        // finishing.
        if (v.getId() == R.id.back_layout) {// Back
            if (recordVm.running) {
                stopRecording(false);
            } else {
                finish();
            }
        } else if (v.getId() == R.id.toggle_layout) { // Editor panel switch
            // Toggling the panel ends any recording first and shows the video saved tip.
            if (recordVm.running) stopRecording(true);
            // Inverted value, switch view display
            isPanelHidden = !isPanelHidden;
            binding.toggleIcon.setImageResource(isPanelHidden ? R.mipmap.ic_panel_hidden : R.mipmap.ic_panel_shown);
            binding.backLayout.setVisibility(isPanelHidden ? View.GONE : View.VISIBLE);
            if (isPanelHidden) {
                // Example: controls visible, hide, then show restores the controls and the stop
                // icon; collapsed, hide, then show restores the collapsed layout.
                controlsWereVisible = binding.controlLayout.getVisibility() == View.VISIBLE;
                binding.collapsedLayout.setVisibility(View.GONE);
                binding.controlLayout.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the info area's space, so the layout around it
                // does not shift.
                binding.infoLayout.setVisibility(View.INVISIBLE);
            } else {
                binding.infoLayout.setVisibility(View.VISIBLE);
                if (controlsWereVisible) {
                    binding.collapsedLayout.setVisibility(View.GONE);
                    binding.controlLayout.setVisibility(View.VISIBLE);
                    binding.recorderBtn.setBitmap(R.mipmap.ic_record_stop);
                } else {
                    binding.collapsedLayout.setVisibility(View.VISIBLE);
                    binding.controlLayout.setVisibility(View.GONE);
                }
            }
        } else if (v.getId() == R.id.toggle_btn) {// control panel
            binding.controlLayout.setVisibility(View.VISIBLE);
            binding.collapsedLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.capture_btn) {// take a picture
            // No frame can be captured when streaming is suspended or unopened
            if (!isStreamReady) return;
            // recorder.idle guards the write: it is cleared here and a RecordReadyConsumer runs
            // one second later, so taps while idle is false skip the save.
            RecordVm recorder = recordVm;
            // Bytes of the newest preview frame, written as-is into a .jpg file named by the
            // current time in milliseconds.
            byte[] frame = lastFrame;
            boolean writeFailed = false;
            if (recorder.idle) {
                recorder.idle = false;
                Context context = MagicApplication.appContext;
                // Save the last frame as a JPEG in the app's pictures folder
                if (frame != null) {
                    long currentTimeMillis = System.currentTimeMillis();
                    String dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    File file = new File(dir, currentTimeMillis + ".jpg");
                    FileOutputStream stream = null;
                    try {
                        stream = new FileOutputStream(file);
                        stream.write(frame);
                        stream.flush();
                    } catch (IOException e) {
                        // A write failure is logged and the saved tip is not shown.
                        e.printStackTrace();
                        writeFailed = true;
                    } finally {
                        if (stream != null) {
                            try {
                                // The stream is closed in the finally block even when the write
                                // threw.
                                stream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Observable.timer runs on RxJava's computation scheduler; the subscription is not
                // kept, which is why CheckResult is suppressed on this method.
                Observable.timer(1L, TimeUnit.SECONDS).subscribe(new RecordReadyConsumer(recorder));
            }
            // This is shown on every tap with a ready stream, even when nothing was written
            // because idle was false or no frame had arrived, but not when the write failed.
            if (!writeFailed) showSaveDialog(getString(R.string.photo_saved));
        } else if (v.getId() == R.id.album_btn) {// album
            startActivity(new Intent(this, GalleryAlbumActivity.class));
        } else if (v.getId() == R.id.recorder_btn) {// recording
            // No frame can be captured when streaming is suspended or unopened
            if (!isStreamReady) return;
            // A tap while recording stops it and shows the video saved tip.
            if (recordVm.running) {
                stopRecording(true);
            } else {
                binding.controlLayout.setVisibility(View.VISIBLE);
                binding.collapsedLayout.setVisibility(View.GONE);
                RecordVm recorder = recordVm;
                MJPEGView mjpegView = binding.mjpegView;
                if (recorder.idle) {
                    // running is set at once, so back, panel toggle and onStop see a recording in
                    // progress before the one-second RecordStartedConsumer fires.
                    recorder.running = true;
                    recorder.idle = false;
                    Observable.timer(1L, TimeUnit.SECONDS).subscribe(new RecordStartedConsumer(recorder));
                    // Tick every 100 ms on the main thread, 3000 ticks at most
                    Disposable disposable = Flowable.intervalRange(0L, 3000L, 0L, 100L, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RecordProgressConsumer(recorder, mjpegView),
                                    new RecordErrorConsumer(recorder),
                                    new RecordFinishAction(recorder));
                    // The interval emits at 0 ms and then every 100 ms, 3000 ticks in all, so a
                    // recording ends after at most 300 s. The disposable is kept in recordTask,
                    // and state 1 is posted for StatusIconObserver.
                    recorder.recordTask = disposable;
                    recorder.stateLive.postValue(1);
                }
                // The dot starts blinking on each non-stopping tap, even when idle was false and
                // no new recording began.
                blinkAnimation.start();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any recording ends without a tip whenever the screen stops being visible.
        stopRecording(false);
    }

    // A status posted while stopped is delivered on start, so it must not be dropped.
    @Override
    public void onStart() {
        paused = false;
        super.onStart();
    }

    // Start camera preview stream
    @Override
    public void onResume() {
        // The stream, battery polling and gyro query restart only if isStreamReady is true;
        // otherwise only paused is cleared.
        paused = false;
        if (isStreamReady) {
            // Restart streaming, so read streaming data
            streamingVm.deviceManager.startStream();
            // Resume battery polling
            batteryVm.startPolling();
            // Resume angle query
            if (gyroVm.isGyroSupported()) gyroVm.startQuery();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Unlike onResume, pausing stops the stream and polling whether or not the stream was
        // ready.
        paused = true;
        // Suspend streaming, so stop reading streaming data
        streamingVm.deviceManager.stopStream();
        // Pause battery polling
        batteryVm.stopPolling();
        // Stop angle query
        if (gyroVm.isGyroSupported()) {
            // The angle query is stopped by clearing the sensor's running flag directly, logged
            // under AngleSensor.TAG.
            AngleSensor sensor = gyroVm.gyroClient;
            Log.i(AngleSensor.TAG, "stopAngleQuery ");
            sensor.running = false;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The pending dismiss task is removed first so it cannot run after the activity is
        // destroyed.
        MainThreadHandler.getInstance().removeCallbacks(dismissSaveDialogTask);
        if (saveDialog != null) {
            saveDialog.dismissAllowingStateLoss();
            saveDialog = null;
        }
        dismissPopup();
        if (blinkAnimation != null) {
            blinkAnimation.cancel();
            blinkAnimation = null;
        }
        super.onDestroy();
    }
}
