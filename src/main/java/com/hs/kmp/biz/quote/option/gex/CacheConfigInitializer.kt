/*
 * Configures a data-center API config from one flag: when set, it enables the config with the
 * CACHE_SERVER read strategy; otherwise it disables it with ONLY_SERVER.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

internal class CacheConfigInitializer(
    private val cacheEnabled: Boolean
) : (DcApiConfig) -> Unit {
    override fun invoke(config: DcApiConfig) {
        if (cacheEnabled) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        // The dispatcher is assigned after either branch, so it is set whatever the flag.
        config.dispatcher = defaultDispatcher()
    }
}
