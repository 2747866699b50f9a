/*
 * Adjusts a DcApiConfig before a request. With useCache it enables caching and sets the
 * CACHE_SERVER read strategy, otherwise it disables caching and sets ONLY_SERVER. Both branches
 * set the default dispatcher.
 */
package com.hs.kmp.biz.quote.option

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

internal class CacheConfigurer(private val useCache: Boolean) : (DcApiConfig) -> Unit {
    override fun invoke(c: DcApiConfig) {
        if (useCache) {
            c.enabled = true
            c.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            c.enabled = false
            c.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        c.dispatcher = defaultDispatcher()
    }
}
