package com.hs.kmp.biz.login_vb.loginstrategy

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

/**
 * Reads from cache and server when [useCache] is set, otherwise only from the
 * server, and sets the default dispatcher.
 */
internal class ReadStrategyConfigurer(
    private val useCache: Boolean,
) : (DcApiConfig) -> Unit {
    /**
     * The enabled flag and read strategy always change together, so they never disagree.
     */
    fun applyReadStrategy(config: DcApiConfig) {
        if (useCache) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        // Set on both branches, so every config leaves here with the default dispatcher.
        config.dispatcher = defaultDispatcher()
    }

    override fun invoke(config: DcApiConfig) = applyReadStrategy(config)
}
