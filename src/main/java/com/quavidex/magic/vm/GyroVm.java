package com.quavidex.magic.vm;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.camera.stream.AngleRunnable;
import app.camera.stream.AngleSensor;
import app.camera.stream.StreamManager;

import com.quavidex.magic.bean.DeviceInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class GyroVm extends ViewModel {

    public MutableLiveData<Float> angleLive = new MutableLiveData<>();

    public AngleSensor gyroClient;

    public GyroVm() {
        super();
        this.gyroClient = new AngleSensor();
    }

    /* 是否支持陀螺仪功能 */
    public boolean isGyroSupported() {
        DeviceInfo device = StreamManager.getInstance().deviceInfo;
        return device != null && device.isSupportGyro();
    }

    public void startQuery() {
        AngleSensor client = this.gyroClient;
        Log.i(AngleSensor.TAG, "startAngleQuery isRunning: " + client.running);
        // A query starts only if none is running and a socket is open.
        if (!client.running && client.socket != null) {
            new Thread(new AngleRunnable(client)).start();
        }
    }

    public void stopQuery() {
        AngleSensor client = this.gyroClient;
        Log.i(AngleSensor.TAG, "stopAngleQuery ");
        // Clearing the flag first lets the query loop exit before the socket is closed.
        client.running = false;
        DatagramSocket socket = client.socket;
        if (socket != null) {
            // Cleared now, so a later start sees no socket and opens its own.
            client.socket = null;
            InetAddress address = client.address;
            // Callers run on the main thread, where Android refuses network calls, so the stop
            // command goes out on the stream pool.
            StreamManager.EXECUTOR.execute(() -> {
                try {
                    byte[] command = AngleSensor.COMMAND_ANGLE;
                    // A stop command is sent to the device on port 58098 before closing.
                    socket.send(new DatagramPacket(command, command.length, address, 58098));
                } catch (Exception e) {
                    Log.e(AngleSensor.TAG, "Close SNS UDP error: " + e.getMessage());
                } finally {
                    // The socket is closed even if sending fails.
                    socket.close();
                }
            });
        }
    }

    @Override
    public void onCleared() {
        stopQuery();
        super.onCleared();
    }


    public AngleSensor.AngleListener angleListener = new AngleCallback(this);

    /**
     * The sensor's listener: AngleRunnable posts each new angle to the held vm's angleLive.
     */
    public static class AngleCallback implements AngleSensor.AngleListener {
        public final GyroVm vm;

        public AngleCallback(GyroVm vm) {
            this.vm = vm;
        }
    }
}
