/*
 * Implements a function that fills in a DcApiConfig, setting its enabled flag and read strategy
 * together from one Boolean fixed at construction.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

class DividendEventsConfig(private val enabled: Boolean) : (DcApiConfig) -> Unit {
    override fun invoke(config: DcApiConfig) {
        if (enabled) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        // Outside the branch, so the dispatcher is set whether enabled is true or false.
        config.dispatcher = defaultDispatcher()
    }
}
