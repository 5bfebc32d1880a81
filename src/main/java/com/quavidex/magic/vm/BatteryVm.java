/*
 * Turns reports from the shared BatteryMonitor into LiveData. The constructor creates the monitor
 * singleton if absent and adds this vm's listener. startPolling replaces any running subscription
 * with a 5-second interval on the io scheduler that feeds a BatteryQueryConsumer for the current
 * device host; stopPolling disposes it. The listener smooths capacity against the last accepted
 * reading by status, then posts capacity, estimated minutes, status and a combined BatteryBean.
 * onCleared removes the listener but does not stop polling.
 */
package com.quavidex.magic.vm;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.camera.stream.BatteryMonitor;
import app.camera.stream.BatteryQueryConsumer;
import app.camera.stream.StreamManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.quavidex.magic.bean.BatteryBean;

import java.util.concurrent.TimeUnit;

public class BatteryVm extends ViewModel {

    public MutableLiveData<Integer> capacityLive = new MutableLiveData<>();
    public MutableLiveData<Float> remainingMinutesLive = new MutableLiveData<>();
    public MutableLiveData<Integer> statusLive = new MutableLiveData<>();
    public MutableLiveData<BatteryBean> batteryLive = new MutableLiveData<>();

    public BatteryMonitor batteryMonitor;
    public BatteryBean lastBattery;

    public BatteryVm() {
        super();
        if (BatteryMonitor.instance == null) {
            BatteryMonitor.instance = new BatteryMonitor();
        }
        this.batteryMonitor = BatteryMonitor.instance;
        this.batteryMonitor.listeners.add(this.batteryListener);

    }

    public void startPolling() {
        String url = StreamManager.getInstance().deviceHost;
        // With no device host the method returns early, and any subscription already running is
        // left in place.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        BatteryMonitor monitor = this.batteryMonitor;
        Disposable disposable = monitor.connection;
        // The subscription lives on the shared monitor, so disposing it first keeps a single poll
        // running.
        if (disposable != null && !disposable.isDisposed()) {
            monitor.connection.dispose();
            monitor.connection = null;
        }
        // Initial delay 0 queries at once, then every 5 seconds.
        monitor.connection = Observable.interval(0L, 5L, TimeUnit.SECONDS, Schedulers.io()).subscribe(new BatteryQueryConsumer(monitor, url));
    }

    public void stopPolling() {
        BatteryMonitor monitor = this.batteryMonitor;
        Disposable disposable = monitor.connection;
        if (disposable != null && !disposable.isDisposed()) {
            monitor.connection.dispose();
            monitor.connection = null;
        }
    }

    public BatteryMonitor.BatteryListener batteryListener = new BatteryMonitor.BatteryListener() {
        @Override
        public void onBatteryChanged(BatteryBean battery) {
            if(battery == null) {
                return;
            }

            if (lastBattery != null) {
                // keep the reported capacity from moving against the current battery status
                int newv = battery.getCurrentCapacity();
                int last = lastBattery.getCurrentCapacity();
                int status = battery.getBatteryStatus();
                // Status 1 only lets capacity fall; statuses 2 and 3 only let it rise. Example
                // with status 2 and last 40: a reading of 38 posts 40 and keeps the old baseline;
                // 42 posts 42 and becomes the baseline. Other statuses post the raw reading
                // without moving the baseline.
                if (status == 1) {
                    if (newv > last) {
                        newv = last;
                    } else {
                        lastBattery = battery;
                    }
                } else if (status == 2) {
                    if (newv < last) {
                        newv = last;
                    } else {
                        lastBattery = battery;
                    }
                } else if (status == 3) {
                    if (newv < last) {
                        newv = last;
                    } else {
                        lastBattery = battery;
                    }
                }

                capacityLive.postValue(newv);
                remainingMinutesLive.postValue(estimateRemainingMinutes(newv));
                statusLive.postValue(status);

                BatteryBean batteryBean = new BatteryBean(newv,
                        estimateRemainingMinutes(newv), status);
                batteryLive.postValue(batteryBean);
            } else {
                // The first reading is taken as-is and becomes the baseline; capacityLive is
                // posted only for statuses 1 to 3, while status, minutes and the bean are posted
                // for any status.
                int newv = battery.getCurrentCapacity();
                int status = battery.getBatteryStatus();
                if (status == 1) {
                    capacityLive.postValue(newv);
                } else if (status == 2) {
                    capacityLive.postValue(newv);
                } else if (status == 3) {
                    capacityLive.postValue(newv);
                }
                statusLive.postValue(status);
                remainingMinutesLive.postValue(estimateRemainingMinutes(newv));
                lastBattery = battery;
                BatteryBean batteryBean = new BatteryBean(newv,
                        estimateRemainingMinutes(newv), status);
                batteryLive.postValue(batteryBean);
            }
        }
    };


    @Override
    public void onCleared() {
        this.batteryMonitor.listeners.remove(this.batteryListener);
        super.onCleared();
    }

    /**
     * 95–100 maps to 60–65 minutes (97 gives 62); 0–94 scales linearly toward 60 at 95 (50 gives
     * 60 × 50 / 95 ≈ 31.6); negative levels give 0.
     */
    public final float estimateRemainingMinutes(int level) {
        if (level >= 95 && level <= 100) {
            return level - 95 + 60;
        } else if (level >= 0) {
            return (float) (60 * level / 95.0);
        } else {
            return 0;
        }
    }
}
