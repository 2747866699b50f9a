/*
 * Configures a DcApiConfig from useCache: enabled with cache-then-server reads when true, disabled
 * with server-only reads when false, and the default dispatcher assigned in both cases.
 */
package com.hs.kmp.biz.watchlist.impl

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

class CacheReadStrategyConfigurer(private val useCache: Boolean) : (DcApiConfig) -> Unit {
    fun applyReadStrategy(config: DcApiConfig) {
        // 设置dispatcher
        config.run {
            if (useCache) {
                enabled = true
                readStrategy = DcReadStrategyType.CACHE_SERVER
            } else {
                enabled = false
                readStrategy = DcReadStrategyType.ONLY_SERVER
            }
            dispatcher = defaultDispatcher()
        }
    }

    /**
     * Being a (DcApiConfig) -> Unit, an instance can be passed straight to an API that takes a
     * config lambda.
     */
    override fun invoke(config: DcApiConfig) {
        applyReadStrategy(config)
    }

}
