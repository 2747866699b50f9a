/*
 * Resolves host names for OkHttp, preferring addresses from an HTTP DNS service once they are
 * cached. On first use, lookup initialises the MSDKDnsResolver client and a one-thread executor.
 * It falls back to the system resolver when the feature flag is off, initialisation throws
 * SecurityException, the host is empty or a proxy is set. On a cache miss it queues a background
 * HTTP DNS query that fills hostCache and answers the current call from the system resolver, so
 * that result only serves later lookups.
 */
package httpdns;

import android.text.TextUtils;

import com.dordevo.lib.basekit.BaseApp;
import com.tencent.msdk.dns.MSDKDnsResolver;

import app.quotes.AppConfig;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;

import com.draledor.network.NetworkUtils2;
import http.log.HttpLogger;
import app.log.Logger;

public final class HttpDnsResolver implements Dns {

    /**
     * Maps a host name to the raw semicolon-separated result string; synchronized because lookup
     * threads and the executor thread both use it, and nothing in this class removes entries.
     */
    private static final Map<String, String> hostCache = Collections.synchronizedMap(new HashMap<>());
    private static ExecutorService executor = null;

    private static boolean initialized = false;

    public HttpDnsResolver() {}

    public static String getCachedIps(String host) {
        return hostCache.get(host);
    }

    /**
     * Synchronized so concurrent first lookups initialise only once; the flag is set last, so an
     * init that throws leaves it false and a later lookup tries again.
     */
    private static synchronized void initResolver() {
        if (initialized) {
            return;
        }
        MSDKDnsResolver.getInstance().init(
                BaseApp.getContext(),
                //HttpDNS 账号ID
                "YOUR_DNS_ID",
                //HttpDNS AppId
                "YOUR_APP_ID",
                //HttpDNS 密钥
                "YOUR_DNS_KEY",
                //DNS 服务器 IP
                "119.29.29.98",
                false,
                //超时时间，单位为毫秒
                1000);
        //设置OpenID
        MSDKDnsResolver.getInstance().WGSetDnsOpenId(AppConfig.deviceId);
        // At most one worker thread, which exits after 30 idle seconds, plus five queued tasks;
        // the DiscardPolicy silently drops any further submission, so a burst of misses can leave
        // hosts uncached until their next lookup.
        executor = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(5),
                new ThreadPoolExecutor.DiscardPolicy());

        initialized = true;
    }

    @Override
    public List<InetAddress> lookup(String hostName) throws UnknownHostException {
        // When AppConfig.isNotificationOn is false, HTTP DNS is bypassed and the client is never
        // initialised.
        if (!AppConfig.isNotificationOn) {
            return SYSTEM.lookup(hostName);
        }
        try {
            if (!initialized) {
                initResolver();
            }
        } catch (SecurityException ex) {
            Logger.error("HttpDns", ex.getMessage());
            return SYSTEM.lookup(hostName);
        }

        if (TextUtils.isEmpty(hostName) || NetworkUtils2.isProxySet()) {
            return SYSTEM.lookup(hostName);
        }

        String ips = hostCache.get(hostName);
        if (ips != null) {
            // Entries equal to "0" and entries that fail to parse are skipped; a two-entry string
            // whose second entry is "0" yields one address, and a string with nothing usable
            // counts as a miss.
            String[] ipArray = ips.split(";");
            List<InetAddress> list = new ArrayList<>(ipArray.length);
            for (String ip : ipArray) {
                if (!"0".equals(ip)) {
                    try {
                        list.add(InetAddress.getByName(ip));
                    } catch (UnknownHostException ignore) {}
                }
            }
            if (!list.isEmpty()) {
                HttpLogger.log(String.format("HTTP-DNS ips: %s\thost: %s", ips, hostName));
                return list;
            }
        }

        // Exceptions from the client are swallowed and a null result leaves the cache untouched,
        // so a failed query is retried on the next miss.
        executor.execute(() -> {
            String cachedIps = null;
            try{
                cachedIps = MSDKDnsResolver.getInstance().getAddrByName(hostName);
            } catch (Exception ignore) {}
            if (cachedIps != null) {
                hostCache.put(hostName, cachedIps);
            }
        });
        return SYSTEM.lookup(hostName);
    }

}
