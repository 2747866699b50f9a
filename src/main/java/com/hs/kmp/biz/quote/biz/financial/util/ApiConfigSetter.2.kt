package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

/**
 * useCache true gives cache-then-server with the cache enabled; false gives server-only with the
 * cache disabled.
 */
class ApiConfigSetter(private val useCache: Boolean) : (DcApiConfig) -> Unit {
    override fun invoke(config: DcApiConfig) {
        if (useCache) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }

        // The dispatcher is set in both modes.
        config.dispatcher = defaultDispatcher()
    }
}
