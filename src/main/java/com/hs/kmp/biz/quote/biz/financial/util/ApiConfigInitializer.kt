/*
 * Fills a DcApiConfig from the useCache flag given at construction: either enabled with
 * cache-then-server reads, or disabled with server-only reads.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

/**
 * 数据中心配置类
 */
internal class ApiConfigInitializer(private val useCache: Boolean) : (DcApiConfig) -> Unit {
    override operator fun invoke(config: DcApiConfig) {
        if (useCache) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        // This is set after either branch, so both modes use defaultDispatcher().
        config.dispatcher = defaultDispatcher()
    }
}
