/*
 * Configures a DcApiConfig: useCache true enables it with CACHE_SERVER reads, false disables it
 * with ONLY_SERVER; either way the dispatcher becomes defaultDispatcher().
 */
package com.hs.kmp.trade.execution.submitorder

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

class ReadStrategyConfigurer(
    private val useCache : Boolean
) : (DcApiConfig) -> Unit{

    override fun invoke(config: DcApiConfig) {
        if (useCache){
            config.enabled = true
            config.readStrategy  = DcReadStrategyType.CACHE_SERVER
        }else{
            config.enabled = false
            config.readStrategy  = DcReadStrategyType.ONLY_SERVER
        }
        config.dispatcher = defaultDispatcher()
    }
}
