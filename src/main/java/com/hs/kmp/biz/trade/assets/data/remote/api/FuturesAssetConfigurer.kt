/*
 * A reusable config action with two settings. When cache is true it turns caching on and reads
 * cache, then server. When cache is false it turns caching off and reads only from the server.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

internal class FuturesAssetConfigurer(private val cache: Boolean) : (DcApiConfig) -> Unit {

    override fun invoke(config: DcApiConfig) {
        config.run {
            if (cache) {
                enabled = true
                readStrategy = DcReadStrategyType.CACHE_SERVER
            } else {
                enabled = false
                readStrategy = DcReadStrategyType.ONLY_SERVER
            }
            // Set in both branches.
            dispatcher = defaultDispatcher()
        }
    }
}
