/*
 * Configures a DcApiConfig from cacheFirst. When it is true, caching is on and reads go to the
 * cache and then the server; when it is false, caching is off and reads are server-only. In both
 * cases it sets the default dispatcher.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

class CacheReadConfigurer(private val cacheFirst: Boolean) : Function1<DcApiConfig, Unit> {  // 闭包
    override fun invoke(cfg: DcApiConfig) {
        if (cacheFirst) {
            cfg.enabled = true
            cfg.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            cfg.enabled = false
            cfg.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        cfg.dispatcher = defaultDispatcher()
    }
}
