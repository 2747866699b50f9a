/*
 * Keeps two kinds of connection settings. Static, process-wide values (app type, sid, device
 * number, sell channel and client, secret key, extra attributes, connection mode) are shared by
 * every connection. Per-instance endpoint data (host, port, channel, access point) travels as a
 * Parcelable, for example in PushService's start intents and its param map. setWhiteFlag stores an
 * extra attribute and hands the whole map to TopicSubscriber.sendExtAttrs only when the value
 * changes.
 */
package com.dordevo.push.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dordevo.push.PushLog;
import com.dordevo.push.TopicSubscriber;
import com.dordevo.push.extra.AccessPointParam;
import com.draledor.common.domain.IBean;

import j$.util.Objects;

import java.util.HashMap;
import java.util.Map;

/**
 * 默认参数
 * <p>
 * 继承{@linkplain Parcelable}、{@linkplain IBean}
 *
 * @see Push
 */
public class Param implements Parcelable, IBean {
    private static int appType;
    private static String sid;
    // 设备编号
    private static String deviceNo = "";
    /**
     * Static, so every Param reports the same mode in getConnPointInfo.
     */
    private static int connMode;
    public static final int MODE_AUTO = 0;
    public static final int MODE_MANUAL = 1;
    private static int sellChannel;
    private static int sellClient;
    private static String secretKey;
    /**
     * Shared mutable HashMap with no synchronization; getExtAttrs returns the map itself.
     */
    private static Map<String, String> extAttrs = new HashMap<>();

    private String host;
    private int port;
    private String channel;
    private AccessPointParam accessPoint;

    public Param() {
    }

    public static int getAppType() {
        return appType;
    }

    public static int getConnMode() {
        return connMode;
    }

    public static String getDeviceNo() {
        return deviceNo;
    }

    public static Map<String, String> getExtAttrs() {
        return extAttrs;
    }

    public static String getSecretKey() {
        return secretKey;
    }

    public static int getSellChannel() {
        return sellChannel;
    }

    public static int getSellClient() {
        return sellClient;
    }

    public static String getSid() {
        return sid;
    }

    public static void setAppType(int appType) {
        Param.appType = appType;
    }

    public static void setConnMode(int mode) {
        connMode = mode;
    }

    public static void setDeviceNo(String value) {
        // Null or empty values are ignored, so deviceNo keeps its earlier value and is never null.
        if (!TextUtils.isEmpty(value)) {
            deviceNo = value;
        }
    }

    public static void setSecretKey(String value) {
        secretKey = value;
    }

    public static void setSellChannel(int sellChannel) {
        Param.sellChannel = sellChannel;
    }

    public static void setSellClient(int sellClient) {
        Param.sellClient = sellClient;
    }

    public static void setSid(String sid) {
        Param.sid = sid;
    }

    public static void setWhiteFlag(String whiteFlag) {
        PushLog.info(String.format("whiteFlag：%s", whiteFlag));
        putExtAttr("whiteFlag", whiteFlag);
    }

    private static void putExtAttr(@NonNull String key, String value) {
        // Map.put returns the previous value. Example: the first setWhiteFlag("1") replaces null
        // and sends; repeating "1" does not. A first put of null matches the absent null and sends
        // nothing.
        if (!TextUtils.equals(extAttrs.put(key, value), value)) {
            TopicSubscriber.sendExtAttrs(extAttrs);
        }
    }

    /**
     * 根据&quot;:&quot; 切割主机信息和端口号
     *
     * @param hostPort hostPort
     * @return 切割后的字符串数组
     */
    public static String[] splitHostPort(String hostPort) {
        // Example: "host:443" gives ["host","443"], text without a colon gives a one-element
        // array, and null or empty input gives null, so callers must check; the port stays a
        // string.
        return TextUtils.isEmpty(hostPort) ? null : hostPort.split(":");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Param)) return false;
        Param param = (Param) o;
        // Only host and port count, matching hashCode; channel and access point are ignored, so
        // two Params differing only there are equal map keys.
        return port == param.port && Objects.equals(host, param.host);
    }

    public AccessPointParam getAccessPoint() {
        return accessPoint;
    }

    public String getChannel() {
        return channel;
    }

    public String getConnPointInfo() {
        String ap = accessPoint == null ? "" : accessPoint.getCode();
        // Example: no access point, host "h", mode 0 gives "|h|0".
        return String.format("%s|%s|%s", ap, host, connMode);
    }

    public String getHost() { return host; }

    public int getPort() { return port; }

    @Override
    public int hashCode() { return Objects.hash(host, port); }

    public Param setAccessPoint(AccessPointParam point) {
        accessPoint = point;
        return this;
    }

    public void setChannel(String channel) { this.channel = channel; }

    public Param setHost(String host) { this.host = host; return this; }

    public Param setPort(int port) { this.port = port; return this; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor. Static fields are
        // not written, so the receiver keeps its own static values.
        dest.writeString(this.host);
        dest.writeInt(this.port);
        dest.writeParcelable(this.accessPoint, flags);
        dest.writeString(this.channel);
    }

    protected Param(Parcel in) {
        this.host = in.readString();
        this.port = in.readInt();
        // The AccessPointParam class loader lets readParcelable find the concrete class.
        this.accessPoint = in.readParcelable(AccessPointParam.class.getClassLoader());
        this.channel = in.readString();
    }

    public static final Creator<Param> CREATOR = new Creator<Param>() {
        @Override
        public Param createFromParcel(Parcel source) {
            return new Param(source);
        }

        @Override
        public Param[] newArray(int size) {
            return new Param[size];
        }
    };
}
