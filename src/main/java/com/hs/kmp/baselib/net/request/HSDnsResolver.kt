package com.hs.kmp.baselib.net.request

import java.net.UnknownHostException

/**
 * resolves defaults to hostname.lookup() and may throw UnknownHostException; resolve may return
 * null.
 */
interface HSDnsResolver {
    /**
     * 解析域名获取ip地址
     */
    fun resolve(hostname: String): String?

    /**
     * 解析域名失败时,调用此方法
     * [hostname] 解析的域名
     * [host] 解析失败的ip地址
     * [error] 失败的原因
     */
    fun failed(hostname: String, host: String, error: Throwable)

    /**
     * 客户端尝试解析域名列表
     */
    @Throws(UnknownHostException::class)
    fun resolves(hostname: String): List<String>? = hostname.lookup()

    /**
     * Returning null means no addresses are supplied for hostname.
     */
    fun resolveHost(hostname: String): List<String>? = null
}

// The system resolver's addresses for this host name.
private fun String.lookup(): List<String> = java.net.InetAddress.getAllByName(this).map { it.hostAddress }
