/*
 * Sets a data-center API config's cache behaviour. When useCache is true it reads from the cache
 * and then the server; otherwise caching is disabled and only the server is read. Both paths set
 * the default dispatcher.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

internal class RiskControlConfigurer(
    private val useCache: Boolean
) : (DcApiConfig) -> Unit {
    override fun invoke(config: DcApiConfig) {
        if (useCache) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            // 不使用缓存，只取服务器
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        config.dispatcher = defaultDispatcher()
    }
}
