/*
 * Holds the battery query command that BatteryQueryConsumer sends and the listeners it notifies
 * with each result.
 */
package app.camera.stream;

import com.quavidex.magic.bean.BatteryBean;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// 此类负责获取相机的电池信息
public class BatteryMonitor {
    public static final byte[] COMMAND_BATTERY;
    public static final String TAG = "BatteryMonitor";
    public static BatteryMonitor instance;
    public Disposable connection;
    /**
     * Copy-on-write, so listeners can be added or removed while a query is notifying them.
     */
    public List<BatteryListener> listeners = new CopyOnWriteArrayList<>();

    public interface BatteryListener {
        void onBatteryChanged(BatteryBean batteryBean);
    }

    static {
        COMMAND_BATTERY = new byte[]{102, 58}; // f:
    }
}
