/*
 * When invoked, sets a DcApiConfig to read from cache then server when caching is on, or from the
 * server only when it is off.
 */
package com.hs.kmp.biz.watchlist.impl

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

class CacheStrategyConfigurer(private val useCache: Boolean) :
    Function1<DcApiConfig, Unit> {

    override fun invoke(p1: DcApiConfig) {
        if (useCache) {
            p1.enabled = true
            p1.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            p1.enabled = false
            p1.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        // This is set in both branches, so each invocation also assigns the default dispatcher.
        p1.dispatcher = defaultDispatcher()
    }
}
