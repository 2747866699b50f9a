/*
 * Sets up a data-center API config from one flag: true enables it with cache-then-server reads,
 * false disables it with server-only reads, and both set the default dispatcher.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

class ConfigApplier(
    private val cacheFirst: Boolean,
) : ((DcApiConfig) -> Unit) {

    override fun invoke(config: DcApiConfig) {
        if (cacheFirst) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        config.dispatcher = defaultDispatcher()
    }
}
