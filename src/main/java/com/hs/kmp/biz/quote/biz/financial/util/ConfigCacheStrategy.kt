/*
 * Applies one cache flag to a DcApiConfig: true turns caching on with CACHE_SERVER reads, and
 * false turns it off with ONLY_SERVER reads.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

class ConfigCacheStrategy(private val useCache: Boolean) : (DcApiConfig) -> Unit {
    override fun invoke(config: DcApiConfig) = with(config) {
        when {
            useCache -> {
                enabled = true
                readStrategy = DcReadStrategyType.CACHE_SERVER
            }

            else -> {
                enabled = false
                readStrategy = DcReadStrategyType.ONLY_SERVER
            }
        }
        // Both branches end by setting the dispatcher to defaultDispatcher().
        this.dispatcher = defaultDispatcher()
    }
}
