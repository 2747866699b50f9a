/*
 * Applies a fixed cache and read-strategy choice to any DcApiConfig it is handed, usable wherever
 * a (DcApiConfig) -> Unit is expected.
 */
package com.dordevo.quotes.ui.detail.center

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

/**
 * 配置接口：[cacheFirst] 为 true 时开启并先读缓存再读服务端，否则关闭并仅读服务端；最后设置默认调度器。
 */
class ApiConfigInitializer(private val cacheFirst: Boolean) : (DcApiConfig) -> Unit {
    override fun invoke(config: DcApiConfig) {
        if (cacheFirst) {
            config.setCacheEnabled(true)
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.setCacheEnabled(false)
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        // Runs after either branch, so both setups get the same default dispatcher.
        config.dispatcher = defaultDispatcher()
    }
}
