package com.hs.kmp.biz.quote.biz.capital.util

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

/**
 * The enabled flag picks cache-then-server or server-only. Both set the dispatcher to
 * defaultDispatcher().
 */
internal class ConfigApplier(private val enabled: Boolean) : (DcApiConfig) -> Unit {

    override fun invoke(config: DcApiConfig) = config.configure()

    /**
     * The label is needed because a bare enabled here would resolve to DcApiConfig's own property.
     */
    private fun DcApiConfig.configure() = if (this@ConfigApplier.enabled) applyConfig() else disableConfig()


    /**
     * 启用缓存：先读缓存，再请求服务端。
     */
    private fun DcApiConfig.applyConfig() {
        enabled = true
        readStrategy = DcReadStrategyType.CACHE_SERVER
        dispatcher = defaultDispatcher()
    }

    /**
     * 关闭缓存：只请求服务端。
     */
    private fun DcApiConfig.disableConfig() {
        enabled = false
        readStrategy = DcReadStrategyType.ONLY_SERVER
        dispatcher = defaultDispatcher()
    }
}
