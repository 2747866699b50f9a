/*
 * Applies the cache settings to a DcApiConfig. true enables caching with CACHE_SERVER reads, and
 * false disables it with ONLY_SERVER reads.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

/**
 * 根据 cacheEnabled 配置 DcApiConfig：
 * - cacheEnabled=true：走缓存服务端模式
 * - cacheEnabled=false：仅访问服务端
 */
class FundAssetConfigurer(
    private val cacheEnabled: Boolean,
) : (DcApiConfig) -> Unit {
    override fun invoke(config: DcApiConfig) {
        if (cacheEnabled) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        // The dispatcher is set on both branches.
        config.dispatcher = defaultDispatcher()
    }
}
