/*
 * Applies the cache-or-server choice to a DcApiConfig: true enables it with CACHE_SERVER reads,
 * and false disables it with ONLY_SERVER reads.
 */
package com.hs.kmp.biz.ipocenter

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

/**
 * 根据是否使用缓存配置读取策略
 */
internal class ReadStrategyConfigurer(private val useCache: Boolean) {
    /**
     * [useCache] true -> 使用缓存, false -> 强制网络
     */

    fun applyReadStrategy(config: DcApiConfig) {
        if (useCache) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            // false -> 强制网络
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }

        // Assigned after both branches, so the dispatcher is replaced whichever strategy is
        // chosen.
        config.dispatcher = defaultDispatcher()
    }
}
