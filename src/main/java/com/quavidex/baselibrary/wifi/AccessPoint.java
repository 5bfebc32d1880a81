package com.quavidex.baselibrary.wifi;

/**
 * One Wi-Fi network from a scan: its name, address and signal level.
 */
public class AccessPoint {

    public String ssid;
    public String bssid;
    /**
     * Already bucketed into 0..4 by calculateSignalLevel, not raw dBm.
     */
    public int level;

    public AccessPoint(String ssid, String bssid, int level) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.level = level;
    }
}
