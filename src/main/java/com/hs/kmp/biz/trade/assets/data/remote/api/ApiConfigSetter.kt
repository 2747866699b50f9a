/*
 * Implements the (DcApiConfig) -> Unit function type, so an instance can be passed anywhere such a
 * lambda is expected. Invoking it rewrites a config's cache fields from the flag fixed at
 * construction.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

class ApiConfigSetter(private val useCache: Boolean) : (DcApiConfig) -> Unit {

    fun configure(config: DcApiConfig) {
        // When true, the config is enabled with cache-then-server reads. When false, it is
        // disabled and reads only from the server. The dispatcher is set the same way in both
        // cases.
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
        this.configure(config)
    }
}
