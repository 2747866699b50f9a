/*
 * Sets a DcApiConfig from one flag: true enables it with the CACHE_SERVER read strategy, false
 * disables it with ONLY_SERVER, and either way the dispatcher becomes defaultDispatcher().
 */
package com.hs.kmp.biz.quote.biz.capital.util

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

internal class CacheStrategyConfigurer(private val useCache: Boolean) : (DcApiConfig) -> Unit {
    override fun invoke(cfg: DcApiConfig) {
        if (useCache) {
            cfg.enabled = true
            cfg.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            cfg.enabled = false
            cfg.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        cfg.dispatcher = defaultDispatcher()
    }
}
