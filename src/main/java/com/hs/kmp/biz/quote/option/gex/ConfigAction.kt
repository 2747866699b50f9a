/*
 * Sets a DcApiConfig to read through cache then server, or from the server only, and assigns the
 * default dispatcher in both cases.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

/**
 * Fits anywhere a (DcApiConfig) -> Unit block is expected, such as the provider's config call.
 */
class ConfigAction(private val useCache: Boolean) : (DcApiConfig) -> Unit {
    override fun invoke(config: DcApiConfig) {
        if (useCache) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        config.dispatcher = defaultDispatcher()
    }
}
