/*
 * Holds a device's descriptive values as private Strings plus two Integers, exposed only through
 * getters, and derives gyro support from imu_axis. No method or constructor here assigns a field,
 * so each reads null unless it is set by means outside this class's code, such as a reflective
 * JSON parser.
 */
package com.quavidex.magic.bean;

public class DeviceInfo {

    private String name;
    private String model;
    private String brand;
    private String manufacturer;
    private String factory;
    private String designed;
    private String uuid;
    private String mac;
    private String hardware;
    private String firmware;
    private String fw_date;
    private String battery;
    private String bat_life;
    /**
     * active and channel are Integer, not int, so their getters can return null, and unboxing that
     * into an int throws NullPointerException.
     */
    private Integer active;
    private String production_date;
    private String imu_axis;
    private Integer channel;
    private String batch_number;
    private String protocol_version;
    private String soc;
    private String wifi_mode;

    public Integer getActive() {
        return active;
    }

    public String getBat_life() {
        return bat_life;
    }

    public String getBatch_number() {
        return batch_number;
    }

    public String getBattery() {
        return battery;
    }

    public String getBrand() {
        return brand;
    }

    public Integer getChannel() {
        return channel;
    }

    public String getDesigned() {
        return designed;
    }

    public String getFactory() {
        return factory;
    }

    public String getFirmware() {
        return firmware;
    }

    public String getFw_date() {
        return fw_date;
    }

    public String getHardware() {
        return hardware;
    }

    public String getImu_axis() {
        return imu_axis;
    }

    public String getMac() {
        return mac;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getProduction_date() {
        return production_date;
    }

    public String getProtocol_version() {
        return protocol_version;
    }

    public String getSoc() {
        return soc;
    }

    public String getUuid() {
        return uuid;
    }

    public String getWifi_mode() {
        return wifi_mode;
    }

    /**
     * imu_axis is compared as text: "3" or "6" gives true, while "9", " 6" or null gives false,
     * because equals is called on the literal rather than on imu_axis.
     */
    public boolean isSupportGyro() {
        return "3".equals(imu_axis) || "6".equals(imu_axis);
    }
    
}
