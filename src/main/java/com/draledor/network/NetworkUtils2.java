/*
 * Static helpers that report network facts: whether a JVM proxy is configured, the host part of a
 * URL, a local interface address, the active connection type, and whether the internet answers
 * pings. The connection checks read ConnectivityManager's active NetworkInfo. isInternetReachable
 * builds on isNetworkConnected, which uses the application context from BaseApp rather than one
 * passed in by the caller.
 */
package com.draledor.network;

import static android.Manifest.permission.ACCESS_NETWORK_STATE;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;

import com.dordevo.lib.basekit.BaseApp;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;
import java.util.LinkedList;

import app.network2.NetworkType;
import app.ping.PingResult;
import app.ping.Pinger;

/**
 * 网络判断工具类
 */
public class NetworkUtils2 {

    /**
     * Resolvers pinged in listed order by isInternetReachable; the first healthy reply ends the
     * check.
     */
    private static final String[] DNS_SERVERS = new String[]{"223.5.5.5", "119.29.29.29"};

    /**
     * 是否设置代理
     */
    public static boolean isProxySet() {
        // Counts a proxy as set only when both the host and the port system properties are
        // present, whatever their values.
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        return host != null && port != null;
    }

    @RequiresPermission(ACCESS_NETWORK_STATE)
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // Returns null when the connectivity service is unavailable, and callers treat that the
        // same as having no active network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        return cm.getActiveNetworkInfo();
    }

    /**
     * url中获取host
     *
     * @param url 加上协议 完整url
     */
    @NonNull
    public static String getHost(String url) {
        URL netUrl = null;
        try {
            netUrl = new URL(url);
        } catch (MalformedURLException ignored) {
        }
        String host = "";
        if (netUrl != null) {
            host = netUrl.getHost();
            if (host == null) {
                host = "";
            }
            if (host.startsWith("www.")) {
                host = host.substring(4);
            }
        }
        return host;
    }

    /**
     * 获得本机的ip地址
     */
    public static String getLocalIpAddress(boolean useIpv4) {
        try {
            // 收集所有网卡的地址，后加入的排在前面
            LinkedList<InetAddress> interfaceAddresses = new LinkedList<>();
            for (Enumeration<NetworkInterface> niEnum = NetworkInterface.getNetworkInterfaces(); niEnum.hasMoreElements(); ) {
                NetworkInterface ni = niEnum.nextElement();
                // Interfaces that are down or loopback are skipped, and loopback addresses are
                // filtered again below in case one sits on another interface.
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (Enumeration<InetAddress> eAddrEnum = ni.getInetAddresses(); eAddrEnum.hasMoreElements(); ) {
                    interfaceAddresses.add(0, eAddrEnum.nextElement());
                }
            }
            for (InetAddress addr : interfaceAddresses) {
                if (!addr.isLoopbackAddress()) {
                    String sAddr = addr.getHostAddress();
                    // An address counts as IPv4 when its text has no colon. The loop returns the
                    // first address of the requested family in the reversed order, and an empty
                    // string when none matches or the interface scan throws.
                    boolean isIPv4 = sAddr.indexOf(':') < 0;
                    if (useIpv4) {
                        if (isIPv4) {
                            return sAddr;
                        }
                    } else {
                        if (!isIPv4) {
                            int delim = sAddr.indexOf('%');
                            // drop IPv6 scope suffix
                            return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return "";
    }

    @RequiresPermission(ACCESS_NETWORK_STATE)
    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isAvailable()) {
            return NetworkType.NETWORK_NONE;
        } else {
            // Any available connection that is not Wi-Fi, including types other than cellular, is
            // reported as mobile.
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NetworkType.NETWORK_WIFI;
            } else {
                return NetworkType.NETWORK_MOBILE;
            }
        }
    }

    @RequiresPermission(ACCESS_NETWORK_STATE)
    public static boolean isInternetReachable() {
        // Pings only when a connection is reported, so an offline device returns false without
        // sending any traffic.
        if (isNetworkConnected()) {
            Pinger pinger = new Pinger();
            for (String dnsServerAddress : DNS_SERVERS) {
                PingResult result = pinger.ping(dnsServerAddress);
                if (result != null && result.isHealthy()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = getActiveNetworkInfo(BaseApp.getContext());
        return info != null && info.isConnected();
    }
}
