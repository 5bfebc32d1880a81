/*
 * Holds one battery report as plain values (cmd, code, battery, capacity, status and minutes
 * left), readable either as public fields or through getters and setters. Two fields carry Gson
 * SerializedName keys; the rest use their own names as JSON keys.
 */
package com.quavidex.magic.bean;

import com.google.gson.annotations.SerializedName;

public class BatteryBean {

    public String cmd;
    public int code;
    public int battery;
    /**
     * Gson reads and writes this field under current_capacity and batteryStatus under
     * battery_status, while for example timeLeftMinute keeps its own name as the key.
     */
    @SerializedName("current_capacity")
    public int currentCapacity;
    @SerializedName("battery_status")
    public int batteryStatus;
    public float timeLeftMinute;

    /**
     * Every field starts at its Java default here: cmd is null, the ints are 0 and timeLeftMinute
     * is 0.0.
     */
    public BatteryBean() {
    }

    /**
     * Only three fields are set, so cmd stays null and code and battery stay 0; timeLeftMinute
     * comes before batteryStatus in the argument order.
     */
    public BatteryBean(int currentCapacity, float timeLeftMinute, int batteryStatus) {
        this.currentCapacity = currentCapacity;
        this.timeLeftMinute = timeLeftMinute;
        this.batteryStatus = batteryStatus;
    }


    public int getBattery() {
        return battery;
    }

    public int getBatteryStatus() {
        return batteryStatus;
    }

    public String getCmd() {
        return cmd;
    }

    public int getCode() {
        return code;
    }

    public int getCurrentCapacity() {
        return currentCapacity;
    }

    public float getTimeLeftMinute() {
        return timeLeftMinute;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCurrentCapacity(int currentCapacity) {
        this.currentCapacity = currentCapacity;
    }

    public void setTimeLeftMinute(float timeLeftMinute) {
        this.timeLeftMinute = timeLeftMinute;
    }

    @Override
    public String toString() {
        // cmd is wrapped in single quotes, so a null cmd prints as cmd='null'.
        return "BatteryBean{" +
                "cmd='" + cmd + '\'' +
                ", code=" + code +
                ", battery=" + battery +
                ", currentCapacity=" + currentCapacity +
                ", batteryStatus=" + batteryStatus +
                ", timeLeftMinute=" + timeLeftMinute +
                '}';
    }
}
