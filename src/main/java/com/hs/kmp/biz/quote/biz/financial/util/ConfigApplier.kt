/*
 * Fills a data-center API config from one flag: true turns caching on with cache-then-server
 * reads, false turns it off with server-only reads.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

internal class ConfigApplier(
    private val useCache: Boolean
) : (DcApiConfig) -> Unit {
    override fun invoke(config: DcApiConfig) {
        if (useCache) {
            // 使用缓存
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            // 不使用缓存
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        // The dispatcher is set to the default on both branches, so whatever dispatcher the config
        // held before is replaced.
        config.dispatcher = defaultDispatcher()
    }
}
