package com.hs.kmp.trade.order.api

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

/**
 * With useCache, devstate is on and reads use CACHE_SERVER; otherwise devstate is off and reads go
 * only to the server.
 */
internal class ReadStrategyConfigurer(private val useCache: Boolean) : (DcApiConfig) -> Unit {
    override fun invoke(config: DcApiConfig) {
        if (useCache) {
            config.devstate = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.devstate = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        config.dispatcher = defaultDispatcher()
    }
}
