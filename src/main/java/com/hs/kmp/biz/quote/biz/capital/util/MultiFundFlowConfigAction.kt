/*
 * Applies either a cache-backed or a server-only read policy to a data-center API config.
 */
package com.hs.kmp.biz.quote.biz.capital.util

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

/**
 * With useCache true, the cache is enabled and reads go cache then server; otherwise the cache is
 * disabled and reads go to the server only. The dispatcher is set in both branches.
 */
internal class MultiFundFlowConfigAction(
    private val useCache: Boolean,
) : (DcApiConfig) -> Unit {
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
