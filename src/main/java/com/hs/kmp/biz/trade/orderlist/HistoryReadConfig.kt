/*
 * Applies one flag to a DataCenter API config. True gives enabled with CACHE_SERVER, false gives
 * disabled with ONLY_SERVER.
 */
package com.hs.kmp.biz.trade.orderlist

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

class HistoryReadConfig(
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
        // Runs on both branches, so any earlier dispatcher is replaced.
        config.dispatcher = defaultDispatcher()
    }
}
