/*
 * One shared instance holds a single listener and one receiver. onResume stores the listener and
 * registers the receiver for Wi-Fi on/off, connection and scan-result broadcasts, and each
 * broadcast becomes one listener call. onPause unregisters the receiver and drops the listener, so
 * the two calls must come as a pair on the same context.
 */
package com.quavidex.baselibrary.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the Wi-Fi state: a receiver registered in onResume and removed in onPause reports
 * Wi-Fi on/off, the connected network (an empty SSID once the link is gone) and scan results to
 * the listener.
 */
public class WifiHotManger {

    private static final WifiHotManger INSTANCE = new WifiHotManger();

    private OnWifiStatusListener listener;

    public static WifiHotManger getInstance() {
        return INSTANCE;
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast that arrives while no listener is set is dropped, not queued.
            if (listener == null) {
                return;
            }
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String action = intent.getAction();
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                // Only ENABLED counts as on; ENABLING, DISABLING, DISABLED and the UNKNOWN default
                // all report false.
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                listener.onWifiState(state == WifiManager.WIFI_STATE_ENABLED);
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkInfo != null && networkInfo.isConnected()) {
                    WifiInfo info = wifiManager.getConnectionInfo();
                    // getSSID wraps a readable name in double quotes, which are stripped here; the
                    // level runs from 0 to 4, from calculateSignalLevel with 5 levels.
                    listener.onConnected(info.getSSID().replace("\"", ""), ipToString(info.getIpAddress()),
                            WifiManager.calculateSignalLevel(info.getRssi(), 5));
                } else {
                    // Every state other than connected, and a missing NetworkInfo extra, is
                    // reported as an empty SSID, an empty IP and level 0.
                    listener.onConnected("", "", 0);
                }
            } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                List<AccessPoint> accessPoints = new ArrayList<>();
                // Reads the manager's latest scan list when the broadcast is delivered; each
                // result becomes one AccessPoint on the same 0 to 4 scale.
                for (ScanResult result : wifiManager.getScanResults()) {
                    accessPoints.add(new AccessPoint(result.SSID, result.BSSID,
                            WifiManager.calculateSignalLevel(result.level, 5)));
                }
                listener.onScanResults(accessPoints);
            }
        }
    };

    public void onResume(Context context, OnWifiStatusListener listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // WIFI_STATE_CHANGED and NETWORK_STATE_CHANGED are sticky broadcasts, so the listener
        // hears the current state soon after registering.
        context.registerReceiver(receiver, filter);
    }

    public void onPause(Context context) {
        // Throws IllegalArgumentException if the receiver is not registered with this context, so
        // this call must follow a matching onResume.
        context.unregisterReceiver(receiver);
        listener = null;
    }

    /**
     * The int address is little-endian: 0x0100A8C0 is 192.168.0.1.
     */
    private static String ipToString(int ip) {
        // Each byte is masked after the shift, so even a negative int gives 0 to 255 per part:
        // 0x04030201 gives 1.2.3.4.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /**
     * Receives the Wi-Fi state reports.
     */
    public interface OnWifiStatusListener {

        void onWifiState(boolean enabled);

        /**
         * ssid is empty when the Wi-Fi link is gone.
         */
        void onConnected(String ssid, String ip, int level);

        void onScanResults(List<AccessPoint> accessPoints);
    }
}
