/*
 * Applies a cache setting to a DcApiConfig. True enables it with the cache-then-server read
 * strategy, false disables it and reads only from the server, and either way the dispatcher is
 * reset to the default.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

/**
 * 是否使用缓存
 */
class ApiConfigurer(private val useCache: Boolean) : (DcApiConfig) -> Unit {
    override fun invoke(config: DcApiConfig) {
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
