/*
 * Sets up a data-center API config so that caching is on with cache-then-server reading, or off
 * with server-only reading, depending on the constructor flag.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.api

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

class CacheConfigurer(
    private val useCache: Boolean
): (DcApiConfig) -> Unit {
    override fun invoke(config: DcApiConfig) {
        if (useCache) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        // The dispatcher is assigned in both branches.
        config.dispatcher = defaultDispatcher()
    }
}
