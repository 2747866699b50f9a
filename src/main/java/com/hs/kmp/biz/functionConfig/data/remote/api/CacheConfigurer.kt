/*
 * Turns one Boolean into a DcApiConfig setter that fits wherever a (DcApiConfig) -> Unit is
 * expected. It switches the config between cached reads and server-only reads.
 */
package com.hs.kmp.biz.functionConfig.data.remote.api

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

internal class CacheConfigurer(private val useCache: Boolean) : (DcApiConfig) -> Unit {

    override fun invoke(config: DcApiConfig) {
        applyCacheConfig(config)
    }

    private fun applyCacheConfig(dcConfig: DcApiConfig) {
        if (useCache) {
            dcConfig.enabled = true
            dcConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            dcConfig.enabled = false
            dcConfig.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        // This line runs after both branches, so every config passed through here ends up on the
        // default dispatcher.
        dcConfig.dispatcher = defaultDispatcher()
    }
}
