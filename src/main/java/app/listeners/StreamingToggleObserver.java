/*
 * Enabling starts the device stream, opens the gyro UDP socket and starts gyro queries when
 * supported, starts battery polling and dismisses any pending tip dialog. Disabling resets the
 * battery UI and stops the stream, the gyro queries and the polling. Only on a change from
 * streaming to not streaming does it show a disconnect dialog that finishes the activity when
 * dismissed, and post a delayed runnable. At the end, wasStreaming and isStreamReady both hold the
 * new value.
 */
package app.listeners;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;

import com.quavidex.baselibrary.utils.MainThreadHandler;
import com.quavidex.magic.R;
import com.quavidex.magic.activity.StreamingActivity;
import com.quavidex.magic.dialog.TipDialog;
import com.quavidex.magic.vm.GyroVm;

import app.camera.stream.AngleSensor;
import app.camera.stream.StreamManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Objects;

/**
 * Starts or stops the stream, gyro queries and battery polling when the streaming flag changes.
 */
public final class StreamingToggleObserver implements Observer<Boolean> {
    public final StreamingActivity activity;

    public StreamingToggleObserver(StreamingActivity streamingActivity) {
        this.activity = streamingActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Boolean enabled) {
        StreamingActivity streamingActivity = this.activity;
        Objects.requireNonNull(streamingActivity);
        // Unboxing a null value throws NullPointerException.
        if (enabled) {
            streamingActivity.streamingVm.deviceManager.startStream();
            streamingActivity.setStreamingState(true);
            if (streamingActivity.gyroVm.isGyroSupported()) {
                GyroVm gyroVm = streamingActivity.gyroVm;
                AngleSensor angleSensor = gyroVm.gyroClient;
                String host = StreamManager.getInstance().deviceHost;
                Objects.requireNonNull(angleSensor);
                // The property is set for the whole process, just before the host lookup and
                // socket creation.
                System.setProperty("java.net.preferIPv4Stack", "true");
                // The 24-byte buffer is allocated once and reused on later restarts. The packet
                // below wraps it, so received data lands directly in the buffer.
                if (angleSensor.buffer == null) {
                    angleSensor.buffer = new byte[24];
                }
                try {
                    angleSensor.address = InetAddress.getByName(host);
                    angleSensor.socket = new DatagramSocket();
                    // With a 500 ms timeout, a blocking receive ends with SocketTimeoutException
                    // instead of waiting indefinitely.
                    angleSensor.socket.setSoTimeout(500);
                    Log.e(AngleSensor.TAG, "gyro UDP Socket Port: " + angleSensor.socket.getLocalPort());
                    angleSensor.packet = new DatagramPacket(angleSensor.buffer, 24);
                } catch (IOException e) {
                    // Setup errors are only logged. The listener wiring and startQuery below still
                    // run.
                    Log.e(AngleSensor.TAG, new StringBuilder("gyro create Socket Error: ").append(e.getMessage()).toString());
                }
                // The listener is attached before querying starts, so the first results have a
                // receiver.
                gyroVm.gyroClient.listener = gyroVm.angleListener;
                streamingActivity.gyroVm.startQuery();
            }
            streamingActivity.batteryVm.startPolling();
            DialogFragment dialogFragment = streamingActivity.tipDialog;
            if (dialogFragment != null) {
                // dismissAllowingStateLoss does not throw if the activity state has already been
                // saved. Clearing the field lets a later disconnect create a fresh dialog.
                dialogFragment.dismissAllowingStateLoss();
                streamingActivity.tipDialog = null;
            }
        } else {
            // These lines reset the battery display the same way charging does, so the next
            // readings start from -1.
            streamingActivity.lastCapacity = -1;
            streamingActivity.binding.lowBatteryIndicator.setVisibility(View.GONE);
            streamingActivity.binding.batteryIcon.setImageResource(R.mipmap.ic_battery_full);
            streamingActivity.streamingVm.deviceManager.stopStream();
            streamingActivity.setStreamingState(false);
            if (streamingActivity.gyroVm.isGyroSupported()) {
                AngleSensor angleSensor = streamingActivity.gyroVm.gyroClient;
                Objects.requireNonNull(angleSensor);
                Log.i(AngleSensor.TAG, "stopAngleQuery ");
                // running is cleared on the sensor before the query itself is stopped.
                angleSensor.running = false;
                streamingActivity.gyroVm.stopQuery();
            }
            streamingActivity.batteryVm.stopPolling();
            // wasStreaming still holds the previous value here. Since enabled is false, the dialog
            // appears only when that value differed, so repeated false values do not stack
            // dialogs.
            if (streamingActivity.wasStreaming != enabled) {
                streamingActivity.tipDialog = new TipDialog();
                streamingActivity.tipDialog.tipResId = R.string.camera_disconnected;
                streamingActivity.tipDialog.show(streamingActivity.getSupportFragmentManager());
                streamingActivity.tipDialog.dismissListener = new FinishOnDismissListener(streamingActivity);
                // StreamingHideRunnable is posted on the main-thread handler to run 2000 ms later.
                MainThreadHandler.getInstance().post(new StreamingHideRunnable(streamingActivity), 2000L);
            }
        }
        streamingActivity.wasStreaming = enabled;
        streamingActivity.isStreamReady = enabled;
    }
}
