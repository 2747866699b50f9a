/*
 * Sets a data-center request's config: with caching on it is enabled and reads cache then server,
 * otherwise it is disabled and reads the server only.
 */
package com.hs.kmp.biz.quote.biz.capital.util

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

/**
 * 资金流向请求配置：按是否使用缓存设置读取策略
 */
internal class FundFlowConfigAction(private val useCache: Boolean) : (DcApiConfig) -> Unit {
    override fun invoke(config: DcApiConfig) {
        if (useCache) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        // The dispatcher is set the same in both branches.
        config.dispatcher = defaultDispatcher()
    }
}
