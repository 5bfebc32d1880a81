/*
 * Describes one replaceable device entry; each constructor fills a different subset of the four
 * fields, and the setters can change any of them afterwards.
 */
package com.quavidex.magic.bean;

public class DeviceReplaceInfo {

    private String deviceName;
    private String model;
    private int modelPic;
    private int bgColor;

    /**
     * modelPic stays 0.
     */
    public DeviceReplaceInfo(String deviceName, String model, int bgColor) {
        this.deviceName = deviceName;
        this.model = model;
        this.bgColor = bgColor;
    }

    /**
     * deviceName stays null; bgColor comes before modelPic and both are int, so swapped arguments
     * still compile.
     */
    public DeviceReplaceInfo(String model, int bgColor, int modelPic) {
        this.model = model;
        this.bgColor = bgColor;
        this.modelPic = modelPic;
    }

    public int getBgColor() {
        return bgColor;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getModel() {
        return model;
    }

    public int getModelPic() {
        return modelPic;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModelPic(int modelPic) {
        this.modelPic = modelPic;
    }
}
