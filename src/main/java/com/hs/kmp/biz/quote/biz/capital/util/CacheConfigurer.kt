/*
 * Maps one flag onto a data-center API config: true means cache-then-server reads, and false means
 * server-only reads with the cache off.
 */
package com.hs.kmp.biz.quote.biz.capital.util

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

internal class CacheConfigurer(
    private val useCache: Boolean
) : (DcApiConfig) -> Unit {
    override fun invoke(config: DcApiConfig) {
        if (useCache) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        // Set in both branches, so any dispatcher set earlier is replaced.
        config.dispatcher = defaultDispatcher()
    }
}
