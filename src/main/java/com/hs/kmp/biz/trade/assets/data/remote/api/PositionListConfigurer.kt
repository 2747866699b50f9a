/*
 * Function object used as a DC config step for position list requests. With useCache it enables
 * the DC layer and reads cache then server; otherwise it disables the layer and reads only from
 * the server. Both cases set the default dispatcher.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

class PositionListConfigurer(
    private val useCache: Boolean,
) : (DcApiConfig) -> Unit {
    override fun invoke(config: DcApiConfig) {
        if (useCache) {
            config.apply {
                this.enabled = true
                this.readStrategy = DcReadStrategyType.CACHE_SERVER
            }
        } else {
            config.apply {
                this.enabled = false
                this.readStrategy = DcReadStrategyType.ONLY_SERVER
            }
        }
        config.apply {
            this.dispatcher = defaultDispatcher()
        }
    }
}
