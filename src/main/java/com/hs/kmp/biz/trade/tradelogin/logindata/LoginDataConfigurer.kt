/*
 * Configures a data-center API so it is disabled, reads only from the server, and runs on the
 * default dispatcher.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

object LoginDataConfigurer: (DcApiConfig) -> Unit {
    override fun invoke(config: DcApiConfig) {
        config.enabled = false
        config.readStrategy = DcReadStrategyType.ONLY_SERVER
        config.dispatcher = defaultDispatcher()
    }
}
