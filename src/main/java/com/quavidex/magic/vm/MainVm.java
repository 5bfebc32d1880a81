/*
 * Tracks the device connection for the main screen. The constructor adds a listener to the
 * StreamManager singleton and seeds connectedLive and deviceLive from its current state;
 * device-info and disconnect callbacks then update them. A Wi-Fi onConnected with a new SSID
 * restarts the device connection and a 500 ms poll, and onCleared detaches and closes the manager.
 */
package com.quavidex.magic.vm;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.camera.stream.BroadcastScanConsumer;
import app.camera.stream.NoSocketPredicate;
import app.camera.stream.StreamManager;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import com.quavidex.baselibrary.wifi.AccessPoint;
import com.quavidex.baselibrary.wifi.WifiHotManger;
import com.quavidex.magic.bean.DeviceInfo;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainVm extends ViewModel implements WifiHotManger.OnWifiStatusListener {

    public String lastSsid = "";
    public StreamManager deviceManager;
    public MutableLiveData<Boolean> connectedLive = new MutableLiveData<>();
    public MutableLiveData<DeviceInfo> deviceLive = new MutableLiveData<>();

    public MainVm() {
        super();
        this.deviceManager = StreamManager.getInstance();
        this.deviceManager.listeners.add(this.deviceListener);

        // Seeding here gives observers a value before any callback arrives.
        this.connectedLive.setValue(this.deviceManager.isOpen());
        this.deviceLive.setValue(this.deviceManager.deviceInfo);
    }

    @Override
    public void onCleared() {
        this.deviceManager.listeners.remove(this.deviceListener);
        this.deviceManager.close();
        this.deviceManager = null;
        super.onCleared();
    }

    @Override
    public void onWifiState(boolean enabled) {

    }

    @Override
    public void onConnected(String ssid, String ip, int level) {
        Log.d("MainVm", "SSID=" + ssid + " IP=" + ip);
        // A repeat report for the same SSID leaves the connection alone; an empty SSID means no
        // network, so the device is only closed.
        if (TextUtils.isEmpty(lastSsid) || !lastSsid.equals(ssid)) {
            if (TextUtils.isEmpty(ssid)) {
                deviceManager.close();
            } else {
                // The old connection is closed before connecting again.
                deviceManager.close();
                deviceManager.reset();
                deviceManager.connect();
                // poll the device every 500 ms
                Observable<Long> interval = Observable.interval(500L, 500L, TimeUnit.MILLISECONDS, Schedulers.computation());
                // Ticks are moved onto another scheduler before the connection check runs.
                // The disposable is stored on the manager so disconnect can cancel the poll.
                deviceManager.heartbeatSubscription = interval.observeOn(Schedulers.io())
                        .filter(new NoSocketPredicate(deviceManager)).subscribe(new BroadcastScanConsumer(deviceManager));
            }
        }

        // Stored even when empty, so joining any network after a loss counts as a change.
        lastSsid = ssid;
    }

    @Override
    public void onScanResults(List<AccessPoint> accessPoints) {

    }


    public StreamManager.Listener deviceListener = new StreamManager.Listener() {
        @Override
        public void onFrame(byte[] jpegBytes) {
        }

        @Override
        public void onDeviceInfo(DeviceInfo deviceInfo) {
            // Receiving device info counts as connected.
            deviceLive.postValue(deviceInfo);
            connectedLive.postValue(true);
        }

        @Override
        public void onDisconnected() {
            connectedLive.postValue(false);
        }

        @Override
        public void onConnected() {

        }

        @Override
        public void onSizeChanged(int w, int h) {
        }
    };
}
