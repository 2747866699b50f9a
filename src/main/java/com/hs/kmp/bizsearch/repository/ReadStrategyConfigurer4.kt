/*
 * Sets up a DcApiConfig from one flag, pairing enabled with either the CACHE_SERVER or the
 * ONLY_SERVER read strategy.
 */
package com.hs.kmp.bizsearch.repository

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

private class ReadStrategyConfigurer4(private val useCache: Boolean) :
    (DcApiConfig) -> Unit {
    override fun invoke(config: DcApiConfig) {
        // When true, enabled is set with CACHE_SERVER; when false, it is cleared with ONLY_SERVER,
        // so the two fields never diverge.
        if (useCache) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        config.dispatcher = defaultDispatcher()
    }
}
