/*
 * Maps one allow-cache flag onto a DcApiConfig. When true, the cache is enabled and reads use
 * CACHE_SERVER. Otherwise the cache is disabled and reads use ONLY_SERVER. The dispatcher is set
 * to defaultDispatcher() in both cases.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

internal class CacheStrategyConfigurer(private val isAllowUseCache: Boolean) : (DcApiConfig) -> Unit {
    override fun invoke(config: DcApiConfig) {
        if (isAllowUseCache) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        config.dispatcher = defaultDispatcher()
    }
}
