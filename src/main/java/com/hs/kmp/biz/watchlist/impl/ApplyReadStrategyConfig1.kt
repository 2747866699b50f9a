/*
 * Turns one Boolean into a DcApiConfig configurer that can be passed as a function: true sets
 * enabled and CACHE_SERVER, false clears enabled and sets ONLY_SERVER.
 */
package com.hs.kmp.biz.watchlist.impl

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

class ApplyReadStrategyConfig1(
    private val enabled: Boolean
) : (DcApiConfig) -> Unit {
    fun configure(config: DcApiConfig) {
        if (enabled) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        // Runs after either branch, so the dispatcher is replaced whatever enabled is.
        config.dispatcher = defaultDispatcher()
    }

    override fun invoke(p1: DcApiConfig) {
        configure(p1)
    }
}
