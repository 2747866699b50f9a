/*
 * Applies a data-center read setup to a DcApiConfig: with useCache it enables the config and reads
 * cache then server, otherwise it disables it and reads only from the server.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

class DetailApiConfigurer(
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
        // Set the same way whichever branch ran.
        config.dispatcher = defaultDispatcher()
    }
}
