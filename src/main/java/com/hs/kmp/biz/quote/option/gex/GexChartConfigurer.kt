/*
 * Configures a DcApiConfig in one of two ways: it enables the cache with cache-then-server reads,
 * or disables it and reads only from the server.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

 class GexChartConfigurer(private val useCache : Boolean) : (DcApiConfig) -> Unit {

     override fun invoke(cfg: DcApiConfig) {
        if (useCache) {
            cfg.enabled = true
            cfg.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            cfg.enabled = false
            cfg.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        // This is set in both branches, so the dispatcher does not depend on useCache.
        cfg.dispatcher = defaultDispatcher()
    }
}
