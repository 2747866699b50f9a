/*
 * Writes one boolean into a data-center API config: true sets enabled with CACHE_SERVER reads,
 * false clears enabled with ONLY_SERVER reads.
 */
package com.hs.kmp.biz.watchlist.impl

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

private class ConfigApplierM(
    private val flag: Boolean,
) : (DcApiConfig) -> Unit {
    override fun invoke(config: DcApiConfig) {
        if (flag) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }

        // Sits outside the if/else, so the dispatcher is replaced whatever the flag holds.
        config.dispatcher = defaultDispatcher()
    }
}
