/*
 * Maps one flag onto a DcApiConfig: cache-first enables the data center with CACHE_SERVER reading,
 * otherwise it is disabled with ONLY_SERVER reading.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

/**
 * 可购买金额配置器
 */
class BuyingPowerConfigurer(
    private val cacheFirst: Boolean,
) {
    fun applyConfig(dcApiConfig: DcApiConfig) {
        if (cacheFirst) {
            dcApiConfig.enabled = true
            dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            dcApiConfig.enabled = false
            dcApiConfig.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        // Set after the branch, so the dispatcher is the same whichever value cacheFirst has.
        dcApiConfig.dispatcher = defaultDispatcher()
    }
}
