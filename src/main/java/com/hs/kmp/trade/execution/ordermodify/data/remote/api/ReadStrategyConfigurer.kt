/*
 * Configures a DcApiConfig from one flag: with cache it enables the config and uses CACHE_SERVER
 * reading, without it disables the config and reads only the server.
 */
package com.hs.kmp.trade.execution.ordermodify.data.remote.api

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

class ReadStrategyConfigurer(private val useCache: Boolean) : (DcApiConfig) -> Unit {
    override fun invoke(config: DcApiConfig) {
        if (useCache) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        // Both branches end with the dispatcher reset to the default one.
        config.dispatcher = defaultDispatcher()
    }
}
