package com.hs.kmp.biz.quote

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

/**
 * With useCache true, reads go cache then server. With false, the data center is disabled and
 * reads go to the server only.
 */
class CacheStrategyConfigurer constructor(
    private val useCache: Boolean,
) : (DcApiConfig) -> Unit {
    override fun invoke(config: DcApiConfig) {
        if (useCache) {
            config.enable = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enable = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        // The dispatcher is set in both branches.
        config.dispatcher = defaultDispatcher()
    }
}
