/*
 * Configures a DcApiConfig from useCache: true enables it with CACHE_SERVER reading, false
 * disables it and forces ONLY_SERVER reading.
 */
package com.hs.kmp.biz.quote.biz.trade

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

/**
 * 按 useCache 选择 CACHE_SERVER 或 ONLY_SERVER 读取策略。
 */
private class ServerStrategyConfigurer(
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
        // Runs after both branches, so each call replaces the config's dispatcher no matter which
        // read strategy was chosen.
        config.dispatcher = defaultDispatcher()
    }
}
