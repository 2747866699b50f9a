/*
 * Sets a DcApiConfig's cache mode from one flag; because it is a function type, it can be passed
 * wherever a (DcApiConfig) -> Unit configuration block is expected.
 */
package com.hs.kmp.biz.quote.biz.capital.util

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

internal class CacheModeConfigurer(
    private val useCache: Boolean
) : (DcApiConfig) -> Unit {

    override fun invoke(config: DcApiConfig) = applyCacheMode(config)

    fun applyCacheMode(config: DcApiConfig) {
        if (useCache) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        // The dispatcher is assigned in both branches, after the mode is set.
        config.dispatcher = defaultDispatcher()
    }
}
