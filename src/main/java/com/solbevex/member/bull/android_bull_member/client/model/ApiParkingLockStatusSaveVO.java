/*
 * Plain Gson-mapped bean for one lock status report: the device id, its battery and signal
 * readings as text, a status code and a description. It has only plain getters and setters, no
 * fluent setters and no equals, hashCode or toString overrides, so two reports are equal only if
 * they are the same object.
 */
package com.solbevex.member.bull.android_bull_member.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 保存监听锁状态信息
 */
public class ApiParkingLockStatusSaveVO {
    //描述信息
    @SerializedName("description")
    private String description = null;

    //电池电量
    @SerializedName("deviceBattery")
    private String deviceBattery = null;

    //设备ID
    @SerializedName("deviceId")
    private String deviceId = null;

    //设备信号
    @SerializedName("deviceRssi")
    private String deviceRssi = null;

    //锁状态
    @SerializedName("status")
    private Integer status = null;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The battery and signal values are held as Strings, and the code does no parsing or range
     * checks on them.
     */
    public String getDeviceBattery() {
        return deviceBattery;
    }

    public void setDeviceBattery(String deviceBattery) {
        this.deviceBattery = deviceBattery;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceRssi() {
        return deviceRssi;
    }

    public void setDeviceRssi(String deviceRssi) {
        this.deviceRssi = deviceRssi;
    }

    /**
     * The status code is a boxed Integer that stays null until set or read from JSON, so unboxing
     * it without a check can throw NullPointerException.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
