package com.draledor.common.tools;

import android.os.Build;

import app.quotes.AppConfig;

/**
 * The device facts that login, binding and feedback requests send, read from Build when called
 * (the same values as the shared layer's HSDevice).
 */
public class DeviceIds {

    /** The app's device id (AppConfig.deviceId), null until it is assigned. */
    public static String getDeviceId() {
        return AppConfig.deviceId;
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceName() {
        return Build.BRAND;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
