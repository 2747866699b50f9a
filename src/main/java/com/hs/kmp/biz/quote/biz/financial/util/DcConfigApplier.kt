/*
 * Applies one of two data-center settings to a DcApiConfig: when enabled, caching on with
 * cache-then-server reads; otherwise caching off with server-only reads. Both set the default
 * dispatcher.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

class DcConfigApplier(
    val enabled: Boolean,
) : (DcApiConfig) -> Unit {
    override fun invoke(config: DcApiConfig) {
        if (enabled) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        config.dispatcher = defaultDispatcher()
    }
}
