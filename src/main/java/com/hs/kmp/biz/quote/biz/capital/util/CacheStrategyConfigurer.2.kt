package com.hs.kmp.biz.quote.biz.capital.util

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

/**
 * Implements the config function type, so an instance can be passed wherever a DcApiConfig lambda
 * is expected.
 */
class CacheStrategyConfigurer(
    private val cacheEnabled: Boolean,
) : (DcApiConfig) -> Unit {
    override fun invoke(config: DcApiConfig) {
        if (cacheEnabled) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        // The dispatcher is set whether or not caching is enabled.
        config.dispatcher = defaultDispatcher()
    }
}
