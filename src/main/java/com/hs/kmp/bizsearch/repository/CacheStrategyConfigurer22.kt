/*
 * Sets a DcApiConfig from one flag: enabled selects CACHE_SERVER reads, and disabled selects
 * ONLY_SERVER with enabled false. It works as a (DcApiConfig) -> Unit lambda.
 */
package com.hs.kmp.bizsearch.repository

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

class CacheStrategyConfigurer22(private val enabled: Boolean) : (DcApiConfig) -> Unit {
    fun applyConfig(config: DcApiConfig) {
        if (enabled) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        // This runs after either branch, so every call installs defaultDispatcher().
        config.dispatcher = defaultDispatcher()
    }

    override fun invoke(config: DcApiConfig) {
        applyConfig(config)
    }
}
