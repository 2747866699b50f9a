/*
 * Sets a data-center API config's cache flag and read strategy from one Boolean, and always
 * assigns the default dispatcher.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

class CacheConfigurer(private val cacheEnabled: Boolean) : (DcApiConfig) -> Unit {
    fun configure(config: DcApiConfig) {
        if (cacheEnabled) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER

        }
        config.dispatcher = defaultDispatcher()
    }

    /**
     * Lets an instance be passed where a (DcApiConfig) -> Unit lambda is expected.
     */
    override fun invoke(config: DcApiConfig) = configure(config)
}
