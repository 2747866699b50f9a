/*
 * Configures a DcApiConfig when invoked as a function: a true useCache turns the config on with
 * CACHE_SERVER reads, a false one turns it off with ONLY_SERVER reads, and both set the dispatcher
 * to defaultDispatcher().
 */
package com.hs.kmp.biz.quote.biz.kchart.net

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

internal class ConfigureHistoryCache(private val useCache: Boolean): (DcApiConfig) -> Unit {
    fun applyConfig(config: DcApiConfig) {
        if (useCache) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }

        config.dispatcher = defaultDispatcher()
    }

    override fun invoke(config: DcApiConfig) {
        applyConfig(config)
    }
}
