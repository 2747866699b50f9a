package com.hs.kmp.baselib.net.request

/**
 * DNS 解析器接口，用于获取域名对应的 IP 地址列表。
 * 默认实现不解析，返回 null。
 */
interface HSDnsResolver {
    /**
     * Returning null means no addresses are supplied for hostname.
     */
    fun resolveHost(hostname: String): List<String>? = null
}
