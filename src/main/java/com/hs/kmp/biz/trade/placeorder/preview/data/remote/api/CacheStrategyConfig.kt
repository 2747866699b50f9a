/*
 * Turns one boolean into data-center request settings: true enables caching with a
 * cache-then-server read, and false disables caching and reads only from the server.
 */
package com.hs.kmp.biz.trade.placeorder.preview.data.remote.api

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

internal class CacheStrategyConfig(
    private val cacheFirst: Boolean,
) : (DcApiConfig) -> Unit {

    override fun invoke(config: DcApiConfig) {
        if (cacheFirst) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        // The dispatcher is set the same way in both branches.
        config.dispatcher = defaultDispatcher()
    }
}
