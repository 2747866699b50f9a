/*
 * Reduces hosts and URLs to a root domain and keeps the root domains whose dial tests failed in an
 * observable StateFlow. startDetection reads a JSON domain list from the remote config's commons
 * map under DomainHijackDomains and sends it as https URLs to MonitoringUtil.batchDialTest.
 * recordFailedDomain and removeRecoveredDomain edit the failed set, and isDomainFailed and
 * isDomainInConfig query it or the config by root domain. The config is reread on each call rather
 * than cached.
 */
package com.hs.kmp.biz.monitoring

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.remoteConfig.RemoteConfigService
import io.ktor.http.Url
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

object DomainHijackDetector {
    /**
     * Holds root domains only, since every write goes through extractRootDomain; update swaps the
     * set atomically, so concurrent adds and removes are not lost.
     */
    private val mutableFailedDomains = MutableStateFlow<Set<String>>(emptySet())
    val failedDomains: StateFlow<Set<String>> = mutableFailedDomains

    /**
     * 从URL或域名中提取一级域名（去掉所有子域名）
     * 例如：
     * - "https://api.example.com" -> "example.com"
     * - "test.example.com" -> "example.com"
     * - "example.com" -> "example.com"
     */
    private fun extractRootDomain(domain: String): String {
        // 先移除协议部分（如果是URL）
        val host = try {
            // 尝试作为URL解析
            val url = if (domain.contains("://")) {
                // Text without a scheme gets https prepended so the Url parser reads it as a host
                // rather than a path.
                domain
            } else {
                "https://$domain"
            }
            Url(url).host
        } catch (e: Exception) {
            // 如果解析失败，直接使用原字符串（移除可能的协议前缀）
            domain.removePrefix("https://").removePrefix("http://")
                .split("/").firstOrNull()?.split(":")?.firstOrNull() ?: domain
        }

        // 提取根域名（例如 "sub.example.com" -> "example.com"）
        val parts = host.split(".")
        // One or two labels return unchanged; with three or more, a listed suffix pair keeps three
        // labels ("x.example.com.cn" gives "example.com.cn"), otherwise two ("api.example.com"
        // gives "example.com").
        if (parts.size <= 2) {
            return host // 已经是根域名或顶级域名
        }

        // 检查是否是常见的公共后缀（如 .com.cn, .co.uk 等）
        // 如果倒数第二个部分+最后一个部分组成常见公共后缀，则取三级
        return if (parts.size >= 3 && isPublicSuffixPair(parts[parts.size - 2], parts[parts.size - 1])) {
            // 公共后缀，取最后三个部分
            parts.takeLast(3).joinToString(".")
        } else {
            // 普通情况，取最后两个部分（一级域名）
            parts.takeLast(2).joinToString(".")
        }
    }

    /**
     * 检查是否是常见的公共后缀（二级公共后缀）
     */
    private fun isPublicSuffixPair(secondLevel: String, topLevel: String): Boolean {
        // Rebuilt on each call and matched as an exact string, so only these pairs trigger the
        // three-label rule.
        val commonSuffixes = setOf(
            "com.cn", "net.cn", "org.cn", "gov.cn",
            "com.hk", "org.hk", "edu.hk",
            "co.uk", "org.uk", "me.uk",
            "co.jp", "or.jp", "ne.jp",
            "com.tw", "org.tw", "edu.tw",
            "com.sg", "org.sg", "edu.sg"
        )
        return commonSuffixes.contains("$secondLevel.$topLevel")
    }

    /**
     * Yields an empty list when remote config is still null, lacks the key, is blank, or fails to
     * decode.
     */
    private fun loadConfiguredDomains(): List<String> {
        val remoteConfigString =
            RemoteConfigService.remoteConfigFlow.value?.commons?.get("DomainHijackDomains")
                ?: return emptyList()

        if (remoteConfigString.isBlank()) {
            return emptyList()
        }

        return try {
            // 解码失败时记录日志并视为无配置
            val config = try {
                JsonUtils.decodeFromStringOrThrow(
                    DomainHijackConfig.serializer(),
                    remoteConfigString
                )
            } catch (e: Exception) {
                HSKLog.error(
                    tag = JsonUtils.getTag(),
                    message = "JSON字符串 $remoteConfigString 解码异常",
                    throwable = e
                )
                null
            }
            // A decoded object without a domains field falls back to its default empty list.
            config?.domains ?: emptyList()
        } catch (e: Exception) {
            HSKLog.error(
                tag = "DomainHijackDetector",
                message = "Failed to parse domain config: $remoteConfigString",
                throwable = e
            )
            emptyList()
        }
    }

    fun startDetection() {

        val domainList = loadConfiguredDomains()

        if (domainList.isEmpty()) {
            return
        }

        HSKLog.d(
            tag = "DomainHijackDetector",
            message = "Starting domain detection for: $domainList"
        )

        // Configured entries are used verbatim, not reduced to root domains.
        val urls = domainList.map { "https://$it" }

        // 对所有域名进行探测
        MonitoringUtil.batchDialTest(urls)
    }

    /**
     * 检查域名是否已探测失败
     * 支持输入域名或URL，会自动提取一级域名进行检查
     *
     * 例如：
     * - "https://api.example.com" -> 检查 "example.com"
     * - "test.example.com" -> 检查 "example.com"
     * - "example.com" -> 检查 "example.com"
     */
    fun isDomainFailed(domain: String): Boolean {
        // Reads only the in-memory failed set, so an unrecorded domain counts as not failed.
        val rootDomain = extractRootDomain(domain)
        return mutableFailedDomains.value.contains(rootDomain)
    }

    /**
     * 判断传入域名的一级域名是否在监测配置中
     * 例如配置中有 "example.com"，则 "api.example.com" 返回 true
     */
    fun isDomainInConfig(domain: String): Boolean {
        // Compares against raw configured entries, so only entries stored as root domains can
        // match.
        val rootDomain = extractRootDomain(domain)
        val configDomains = loadConfiguredDomains()
        return configDomains.contains(rootDomain)
    }

    /**
     * 记录探测失败的域名
     * 只记录一级域名
     */
    fun recordFailedDomain(domain: String) {
        val rootDomain = extractRootDomain(domain)
        // Re-adding a present domain leaves an equal set, which StateFlow does not re-emit.
        mutableFailedDomains.update { it + rootDomain }
        HSKLog.w(tag = "DomainHijackDetector", message = "Domain failed: $rootDomain")
    }

    /**
     * 移除恢复的域名
     * 只移除一级域名
     */
    fun removeRecoveredDomain(domain: String) {
        val rootDomain = extractRootDomain(domain)
        mutableFailedDomains.update { it - rootDomain }
        HSKLog.d(tag = "DomainHijackDetector", message = "Domain recovered: $rootDomain")
    }
}
