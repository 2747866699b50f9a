/*
 * Resolves hostnames for OkHttp by merging addresses from the optional HSNetwork.dnsResolver with
 * those of the system resolver. Custom results come first, then duplicates are removed.
 */
package com.hs.kmp.baselib.net

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.request.HSNetwork
import java.net.InetAddress
import okhttp3.Dns

/**
 * HS DNS 适配器
 */
internal class HSDnsAdapter : Dns {

    override fun lookup(hostname: String): List<InetAddress> {
        // 汇总所有解析得到的地址
        val inetAddressList = java.util.ArrayList<InetAddress>()
        // 自定义 DNS 解析器返回的列表
        val domainList = HSNetwork.dnsResolver?.resolves(hostname)
        HSKLog.debug("HSDnsResolver", "lookup hostname: $hostname, domainList: $domainList")
        if (!domainList.isNullOrEmpty()) {
            inetAddressList.addAll(
                domainList.map {
                    // Each string goes through InetAddress.getByName, so it may be an IP literal
                    // or a hostname; one that cannot be resolved throws UnknownHostException.
                    InetAddress.getByName(it)
                },
            )
        }
        // 将系统DNS解析的结果加入返回的集合中
        val systemAddressList = Dns.SYSTEM.lookup(hostname)
        if (systemAddressList.isNotEmpty()) {
            inetAddressList.addAll(systemAddressList)
        }
        // 去重
        val iterator = inetAddressList.iterator()
        val uniqueIps = HashSet<String?>()
        val returnList: MutableList<InetAddress> = ArrayList<InetAddress>()
        while (iterator.hasNext()) {
            val ip = iterator.next()
            // Duplicates are judged by hostAddress and the first one is kept, so a custom-resolver
            // address stays ahead of the same system address.
            if (uniqueIps.add(ip.hostAddress)) {
                returnList.add(ip)
            }
        }
        return returnList
    }
}
