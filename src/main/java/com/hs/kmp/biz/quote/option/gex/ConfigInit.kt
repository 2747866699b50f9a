/*
 * Turns a Boolean cache flag into a function that sets up a DcApiConfig, choosing its enabled flag
 * and read strategy and always setting the default dispatcher.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

class ConfigInit(val cacheEnabled: Boolean) : Function1<DcApiConfig, Unit> {
    /**
     * 配置 [DcApiConfig]：启用缓存时读取策略为「缓存+服务器」，否则仅读取服务器。
     */
    fun applyConfig(config: DcApiConfig) {
        if (cacheEnabled) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        // Runs after either branch, so both cache modes get the same dispatcher.
        config.dispatcher = defaultDispatcher()
    }

    override fun invoke(p: DcApiConfig) {
       applyConfig(p)
    }
}
