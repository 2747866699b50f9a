/*
 * Applies a two-way read policy to a DcApiConfig. With useCache, caching is enabled and reads use
 * CACHE_SERVER; otherwise caching is off and reads are ONLY_SERVER.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

class ConfigureCacheStrategy(
    private val useCache: Boolean,
) : (DcApiConfig) -> Unit {

    override fun invoke(config: DcApiConfig) {
        if (useCache) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        // The dispatcher is set to defaultDispatcher() whatever useCache is.
        config.dispatcher = defaultDispatcher()
    }
}
