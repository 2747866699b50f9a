/*
 * Sets a DcApiConfig's cache switch and read strategy from one flag, and can be passed as a
 * (DcApiConfig) -> Unit block because invoke only calls configure.
 */
package com.hs.kmp.trade.order.api

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

internal class CacheStrategyApplier(val useCache: Boolean) : (DcApiConfig) -> Unit {

    fun configure(config: DcApiConfig) {
        if (useCache) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        // This runs after either branch, so the dispatcher is reset whichever strategy was picked.
        config.dispatcher = defaultDispatcher()
    }

    override fun invoke(config: DcApiConfig) {
        configure(config)
    }
}
