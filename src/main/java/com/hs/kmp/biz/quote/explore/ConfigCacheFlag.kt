/*
 * Sets a data-center API config for cached or server-only reading: true gives enabled with
 * CACHE_SERVER, false gives disabled with ONLY_SERVER.
 */
package com.hs.kmp.biz.quote.explore

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

class ConfigCacheFlag(private val cacheEnabled: Boolean) {

    fun applyConfig(config: DcApiConfig) {
        if (cacheEnabled) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        // Set in both branches, so the dispatcher is assigned even when caching is off.
        config.dispatcher = defaultDispatcher()
    }
}
