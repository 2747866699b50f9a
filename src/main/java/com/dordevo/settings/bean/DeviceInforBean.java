/*
 * Holds one device record as plain mutable data: name, number, type, id, an int current flag and a
 * last login time kept as text. Each getter and setter reads or writes its field with no checks,
 * so nulls and any int value pass through unchanged, and Serializable lets the record travel
 * through Java serialization.
 */
package com.dordevo.settings.bean;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

/**
 * 设备信息
 */
public class DeviceInforBean implements IBean, Serializable {

    private String deviceName;

    private String deviceNo;

    public String getDeviceName() {
        return this.deviceName;
    }

    public String getDeviceNo() {
        return this.deviceNo;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public String getId() {
        return this.id;
    }

    public int getIsCurrent() {
        return this.isCurrent;
    }

    public String getLastLoginTime() {
        return this.lastLoginTime;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsCurrent(int isCurrent) {
        this.isCurrent = isCurrent;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    /**
     * These fields are declared after the accessors; placement has no effect, since the accessors
     * read them directly.
     */
    private String deviceType;

    private String id;

    private int isCurrent;

    private String lastLoginTime;

}
