package com.hs.kmp.biz.net.retrofit

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

/**
 * 缓存策略配置应用器。
 * @param useCache 是否使用缓存，true 使用 CACHE_SERVER 策略，false 使用 ONLY_SERVER 策略
 */
class CacheStrategyConfigurer(private val useCache: Boolean) : (DcApiConfig) -> Unit {

    /** 将配置应用到 DcApiConfig 实例 */
    fun applyTo(config: DcApiConfig) {
        // The enabled flag and the read strategy always change together, so turning the cache off
        // also makes reads server-only.
        config.enabled = useCache
        config.readStrategy =
            if (useCache) DcReadStrategyType.CACHE_SERVER else DcReadStrategyType.ONLY_SERVER
        config.dispatcher = defaultDispatcher()
    }

    override fun invoke(config: DcApiConfig) = applyTo(config)
}
