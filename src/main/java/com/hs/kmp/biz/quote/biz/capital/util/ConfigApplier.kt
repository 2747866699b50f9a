/*
 * Mutates a DcApiConfig in place when invoked as a function, picking cache-then-server or
 * server-only reading from the constructor flag.
 */
package com.hs.kmp.biz.quote.biz.capital.util

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

// useCache 为 true 时先读缓存再请求服务端，否则只请求服务端
internal class ConfigApplier(private val useCache: Boolean) : (DcApiConfig) -> Unit {

    override fun invoke(config: DcApiConfig) {
        if (useCache) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        // Set outside the branches, so every applied config gets the default dispatcher whichever
        // read strategy was chosen.
        config.dispatcher = defaultDispatcher()
    }
}
