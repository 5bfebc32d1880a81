package com.quavidex.magic.vm;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import lib.camera.device.core.AngleQueryTask;
import lib.camera.device.core.DeviceManager;
import lib.camera.device.core.GyroClient;

import com.quavidex.magic.bean.DeviceInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class GyroVm extends ViewModel {

    public MutableLiveData<Float> angleLive = new MutableLiveData<>();

    public GyroClient gyroClient;

    public GyroVm() {
        super();
        this.gyroClient = new GyroClient();
    }

    /* 是否支持陀螺仪功能 */
    public boolean isGyroSupported() {
        DeviceInfo device = DeviceManager.getInstance().deviceInfo;
        return device != null && device.isSupportGyro();
    }

    public void startQuery() {
        GyroClient client = this.gyroClient;
        Log.i(GyroClient.TAG, "startAngleQuery isRunning: " + client.running);
        // A query starts only if none is running and a socket is open.
        if (!client.running && client.socket != null) {
            new Thread(new AngleQueryTask(client)).start();
        }
    }

    public void stopQuery() {
        GyroClient client = this.gyroClient;
        Log.i(GyroClient.TAG, "stopAngleQuery ");
        // Clearing the flag first lets the query loop exit before the socket is closed.
        client.running = false;
        DatagramSocket socket = client.socket;
        if (socket != null) {
            try {
                byte[] command = GyroClient.STOP_COMMAND;
                // A stop command is sent to the device on port 58098 before closing.
                socket.send(new DatagramPacket(command, command.length, client.address, 58098));
            } catch (Exception e) {
                Log.e(GyroClient.TAG, "Close SNS UDP error: " + e.getMessage());
            } finally {
                // The socket is closed and cleared even if sending fails, so a later start sees no
                // socket.
                client.socket.close();
                client.socket = null;
            }
        }
    }

    @Override
    public void onCleared() {
        stopQuery();
        super.onCleared();
    }


    public GyroClient.OnAngleListener angleListener = new GyroClient.OnAngleListener() {
    };
}
