/*
 * Applies a fixed data-center setup to a DcApiConfig: when enabled, caching is on and reads go
 * cache-then-server; otherwise caching is off and reads go to the server only.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

internal class ConfigSetter(private val enabled: Boolean): (DcApiConfig) -> Unit {
    override fun invoke(config: DcApiConfig) {
        if (enabled){
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        }else{
            config.enabled = false
            config.readStrategy =DcReadStrategyType.ONLY_SERVER
        }
        // The dispatcher is assigned in both branches, so every call replaces it.
        config.dispatcher = defaultDispatcher()
    }

}
