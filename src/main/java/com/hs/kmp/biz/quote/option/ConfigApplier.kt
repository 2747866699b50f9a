/*
 * Acts as a function that sets up a DcApiConfig from one flag: when useCache is true it sets
 * enabled on and CACHE_SERVER, otherwise enabled off and ONLY_SERVER.
 */
package com.hs.kmp.biz.quote.option

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

class ConfigApplier(private val useCache: Boolean) : (DcApiConfig) -> Unit {
    override fun invoke(config: DcApiConfig) {
        if (useCache) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        // The dispatcher is set whichever branch ran.
        config.dispatcher = defaultDispatcher()
    }
}
