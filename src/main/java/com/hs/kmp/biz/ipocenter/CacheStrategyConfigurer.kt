/*
 * Configures a DcApiConfig's read strategy from one flag: true enables the config and reads from
 * cache then server, false disables it and reads from the server only.
 */
package com.hs.kmp.biz.ipocenter

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

/**
 * 根据是否使用缓存配置读取策略
 */
internal class CacheStrategyConfigurer(private val useCache: Boolean) {//true -> 使用缓存, false -> 强制网络

    fun applyReadStrategy(config: DcApiConfig) {
        if (useCache) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }

        // Set after either branch, so both modes get the same default dispatcher.
        config.dispatcher = defaultDispatcher()
    }
}
