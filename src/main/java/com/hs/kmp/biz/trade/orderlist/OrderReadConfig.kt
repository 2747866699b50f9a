/*
 * Applies one flag to the config it is given. True gives enabled with CACHE_SERVER, false gives
 * disabled with ONLY_SERVER, and both set the default dispatcher.
 */
package com.hs.kmp.biz.trade.orderlist

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

/**
 * DataCenter 读策略配置
 */
class OrderReadConfig(
    private val useCache: Boolean
) : (DcApiConfig) -> Unit {
    override fun invoke(config: DcApiConfig) {
        if (useCache) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        // Set after the branch, so the dispatcher does not depend on useCache.
        config.dispatcher = defaultDispatcher()
    }
}
