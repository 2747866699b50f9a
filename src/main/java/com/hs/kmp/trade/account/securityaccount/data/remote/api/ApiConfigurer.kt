/*
 * Maps a single cache flag onto a data-center API config: cached reads use CACHE_SERVER with the
 * config enabled, and uncached reads use ONLY_SERVER with it disabled.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.api

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

internal class ApiConfigurer(val useCache: Boolean) : (DcApiConfig) -> Unit {
    override fun invoke(config: DcApiConfig) {
        if (useCache) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        // The dispatcher is set the same way whatever the flag is.
        config.dispatcher = defaultDispatcher()
    }
}
