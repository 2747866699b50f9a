package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

/**
 * 缓存策略配置回调
 * @param useCache 是否使用缓存
 */
internal class CacheStrategyConfigurer(
    private val useCache: Boolean
) : (DcApiConfig) -> Unit {
    /**
     * true reads cache then server; false disables the cache and reads only from the server.
     */
    override fun invoke(config: DcApiConfig) {
        if (useCache) {
            config.enable(true)
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            // 不使用缓存，只取服务器
            config.enable(false)
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        // Set in both branches, whatever useCache is.
        config.dispatchOn(defaultDispatcher())
    }
}
