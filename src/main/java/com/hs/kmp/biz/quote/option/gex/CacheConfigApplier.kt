/*
 * Configures a data-center API config as a function object: with the flag set, caching is on and
 * reads go cache then server; otherwise caching is off and reads are server-only.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

class CacheConfigApplier(private val useCache: Boolean) : (DcApiConfig) -> Unit {
    override fun invoke(config: DcApiConfig) {
        config.apply {
            if (useCache) {
                enabled = true
                readStrategy = DcReadStrategyType.CACHE_SERVER
            } else {
                enabled = false
                readStrategy = DcReadStrategyType.ONLY_SERVER
            }
            // Set outside the branch, so the dispatcher is replaced in both modes.
            dispatcher = defaultDispatcher()
        }
    }
}
