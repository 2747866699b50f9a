package com.hs.kmp.biz.quote.explore

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

/**
 * 配置缓存策略回调
 */
internal class CacheConfigurer(private val cacheEnabled: Boolean) : (DcApiConfig) -> Unit {
    /**
     * When cacheEnabled is true, the cache is read before the server. When it is false, the cache
     * is disabled and only the server is read. The dispatcher is reset in both cases.
     */
    override fun invoke(config: DcApiConfig) {
        if (cacheEnabled) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        config.dispatcher = defaultDispatcher()
    }
}
