/*
 * Sets a DcApiConfig to cache-then-server reads with caching on when cacheFirst is true, or to
 * server-only reads with caching off when false, and always assigns the default dispatcher;
 * checkLogin applies it with false.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

class CacheStrategyConfigurer(private val cacheFirst: Boolean) : Function1<DcApiConfig, Unit> {  // 闭包
    override fun invoke(config: DcApiConfig) {
        if (cacheFirst) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        config.dispatcher = defaultDispatcher()
    }
}
