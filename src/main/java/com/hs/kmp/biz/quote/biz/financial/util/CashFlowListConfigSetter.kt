/*
 * Applies a provider config: with useCache, caching is on and the read strategy is CACHE_SERVER;
 * otherwise caching is off and reads go only to the server.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

class CashFlowListConfigSetter(private val useCache: Boolean) : (DcApiConfig) -> Unit {
    override fun invoke(config: DcApiConfig) {
        if (useCache) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        // The dispatcher is set in both branches.
        config.dispatcher = defaultDispatcher()
    }
}
