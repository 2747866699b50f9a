/*
 * Acts as a DcApiConfig setup lambda: with useCache on, it enables the config and reads cache then
 * server; otherwise it disables it and reads only from the server.
 */
package com.hs.kmp.bizsearch.repository

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

class CacheStrategyConfigurer(val useCache: Boolean) : (DcApiConfig) -> Unit {
    fun configure(config: DcApiConfig) {
        when (useCache) {
            true -> {
                config.enabled = true
                config.readStrategy = DcReadStrategyType.CACHE_SERVER
            }

            false -> {
                config.enabled = false
                config.readStrategy = DcReadStrategyType.ONLY_SERVER
            }
        }
        // This runs after the branch, so both cases get the default dispatcher.
        config.dispatcher = defaultDispatcher()
    }

    override fun invoke(p1: DcApiConfig) = configure(p1)
}
