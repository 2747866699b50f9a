/*
 * Function object that sets how the data-center call reads. With useCache it enables caching and
 * reads cache then server; otherwise it disables caching and reads only from the server. The
 * dispatcher is set in both cases.
 */
package com.hs.kmp.trade.execution.submitorder

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

internal class SubmitOrderConfigurer(
    private val useCache: Boolean
) : (DcApiConfig) -> Unit {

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
