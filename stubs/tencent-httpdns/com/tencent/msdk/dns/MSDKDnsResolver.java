/*
 * Stand-in for Tencent's HTTPDNS client (com.tencent.msdk.dns.MSDKDnsResolver), which no registry
 * serves: the called members. It asks no HTTPDNS server (the dnsIp given to init is kept, never
 * contacted); getAddrByName resolves through the system resolver and answers in the SDK's form
 * "<ipv4s>;<ipv6s>", each part "0" when there is none.
 */
package com.tencent.msdk.dns;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public final class MSDKDnsResolver {
    private static final MSDKDnsResolver INSTANCE = new MSDKDnsResolver();

    private String openId;

    private MSDKDnsResolver() {
    }

    public static MSDKDnsResolver getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String dnsId, String dnsKey, String dnsIp,
                     boolean debug, int timeoutMillis) {
    }

    public void WGSetDnsOpenId(String openId) {
        this.openId = openId;
    }

    public String getAddrByName(String domain) {
        List<String> v4 = new ArrayList<>();
        List<String> v6 = new ArrayList<>();
        try {
            for (InetAddress address : InetAddress.getAllByName(domain)) {
                (address instanceof Inet4Address ? v4 : v6).add(address.getHostAddress());
            }
        } catch (UnknownHostException | RuntimeException e) {
            // no address: both parts stay "0"
        }
        return join(v4) + ";" + join(v6);
    }

    private static String join(List<String> ips) {
        return ips.isEmpty() ? "0" : String.join(",", ips);
    }
}
