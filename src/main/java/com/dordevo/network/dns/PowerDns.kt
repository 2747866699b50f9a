/*
 * Resolves hostnames for OkHttp by merging LocalDns and TxDns answers, dropping "0" and unparsable
 * entries, and using the system resolver when the merged list is empty, a proxy is set or the
 * AppConfig flag is off. Both resolvers are set up lazily through the synchronized init, and the
 * initialized flag is shared with getListByHost. getListByHost returns the same merge as address
 * strings for callers outside OkHttp.
 */
package com.dordevo.network.dns

import android.text.TextUtils
import app.log.Logger
import app.quotes.AppConfig
import com.hs.kmp.baselib.logger.HSKLog
import com.draledor.network.NetworkUtils2
import com.draledor.network.http.HttpConfigurations
import http.log.HttpLogger
import okhttp3.Dns
import java.net.InetAddress
import java.net.UnknownHostException

class PowerDns : Dns {
    /**
     * Read without the lock by lookup and isInitialized; init checks it again under the lock, so
     * setup runs at most once.
     */
    private var initialized = false

    /**
     * 初始化
     */
    @Synchronized
    private fun init() {
        if (initialized) {
            return
        }
        LocalDns.init()
        TxDns.init()
        initialized = true
    }

    fun isInitialized(): Boolean {
        return initialized
    }

    /**
     * @param hostname 服务器 url 的主机名
     */
    @Throws(UnknownHostException::class)
    override fun lookup(hostname: String): List<InetAddress> {
        // With the flag off, only LocalDns is initialized and the system resolver answers.
        if (!AppConfig.isNotificationOn) {
            LocalDns.init()
            return Dns.SYSTEM.lookup(hostname)
        }
        // DNS 如果未初始化，则自动初始化
        try {
            if (!initialized) {
                init()
            }
        } catch (e: SecurityException) {
            Logger.error("HttpDns", e.message)
        }

        if (TextUtils.isEmpty(hostname) || NetworkUtils2.isProxySet()) {
            return Dns.SYSTEM.lookup(hostname)
        }

        // 1、调用本地 DNS 解析接口
        val localDnsClient = LocalDns
        val hiList = localDnsClient.lookup(hostname)

        // 2、调用腾讯 DNS 解析接口
        val mlist = TxDns.lookup(hostname)
        // LocalDns entries come first in the returned order; hiList is extended in place.
        hiList.addAll(mlist)

        var result = hiList.toString()

        // 3、过滤非法字符串。System DNS支持IPv4和IPv6
        val tempList = ArrayList<InetAddress>(hiList.size)
        for (ip in hiList) {
            try {
                if ("0" == ip) {
                    continue
                }
                val byName = InetAddress.getByName(ip)
                tempList.add(byName!!)
            } catch (e: UnknownHostException) {
                continue
            }
        }
        if (tempList.isNotEmpty()) {
            result = String.format(
                "HTTP-DNS ips: %s\thost: %s", tempList, hostname
            )
            HttpLogger.log(result)
            return tempList
        }

        // 4、返回系统Dns
        return Dns.SYSTEM.lookup(hostname)
    }

    companion object {
        @Throws(UnknownHostException::class)
        fun getListByHost(hostname: String?): List<String> {
            // Gives an empty list here, not the system answer, when the flag is off, the host is
            // empty or a proxy is set.
            if (!AppConfig.isNotificationOn || TextUtils.isEmpty(hostname) || NetworkUtils2.isProxySet()) {
                return listOf()
            }

            val localDnsClient = LocalDns
            val hsList = localDnsClient.lookup(hostname)

            // TxDns is asked only when the configured outDns is a PowerDns, which is initialized
            // first if needed; otherwise only LocalDns entries are returned.
            val outDns = HttpConfigurations.get().outDns as? PowerDns
            if (outDns != null) {
                try {
                    if (!outDns.isInitialized()) {
                        outDns.init()
                    }
                    // 1、调用腾讯 DNS 解析接口
                    hsList.addAll(TxDns.lookup(hostname))
                } catch (e: SecurityException) {
                    HSKLog.e("HSDnsResolver", "getListByHost TxDns error: " + e.message)
                }
            }

            // 2、调用系统Dns
            val sysList = try {
                Dns.SYSTEM.lookup(hostname!!)
            } catch (e: UnknownHostException) {
                emptyList<InetAddress>()
            }

            HSKLog.debug("HSDnsResolver", "getListByHost: $hsList - $sysList")

            // 3、过滤非法字符串
            val tempList: MutableList<String> = ArrayList()
            for (host in hsList) {
                try {
                    if ("0" == host) {
                        continue
                    }
                    val ad = InetAddress.getByName(host)
                    // Keeps the parsed address's text form; entries that fail to parse are logged
                    // and skipped.
                    val ip = ad.hostAddress
                    if (ip != null && ip.isNotEmpty()) {
                        tempList.add(ip)
                    }
                } catch (e: UnknownHostException) {
                    HSKLog.e("HSDnsResolver", "getListByHost error: $e")
                }
            }
            return tempList
        }
    }
}
