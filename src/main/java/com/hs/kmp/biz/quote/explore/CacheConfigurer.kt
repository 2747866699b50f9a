/*
 * Applies a cache policy to the DcApiConfig it is given. True turns the cache on and reads cache
 * then server; false turns it off and reads the server only.
 */
package com.hs.kmp.biz.quote.explore

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

/**
 * 缓存配置策略函数
 */
class CacheConfigurer(private val useCache: Boolean) : (DcApiConfig) -> Unit {
    override fun invoke(config: DcApiConfig) {
        if (useCache) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        // Runs in both branches, so the dispatcher is replaced whatever useCache is.
        config.dispatcher = defaultDispatcher()
    }
}
