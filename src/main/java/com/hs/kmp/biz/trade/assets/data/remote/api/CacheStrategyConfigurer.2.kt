package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

/**
 * @desc
 * 策略配置者
 */
internal class CacheStrategyConfigurer(
    /**
     * 是否启用缓存
     */
    private val useCache: Boolean,
) : (DcApiConfig) -> Unit {
    /**
     * Both branches set enabled and readStrategy together, so no earlier pair survives, and the
     * dispatcher is always reset.
     */
    override fun invoke(config: DcApiConfig) {
        if (useCache) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        config.dispatcher = defaultDispatcher()
    }
}
