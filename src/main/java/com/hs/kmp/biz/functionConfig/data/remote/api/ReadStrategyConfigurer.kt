/*
 * Sets up a DcApiConfig to use or skip the cache. The enabled flag and the read strategy are
 * always set as a pair, and the default dispatcher is applied in both cases.
 */
package com.hs.kmp.biz.functionConfig.data.remote.api

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

/**
 * 读取策略配置器
 */
internal class ReadStrategyConfigurer(private val useCache: Boolean) : (DcApiConfig) -> Unit {
    override fun invoke(config: DcApiConfig) {
        if (useCache) {
            // 从缓存或请求服务器
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            // 只从服务器获取
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        config.dispatcher = defaultDispatcher()
    }
}
