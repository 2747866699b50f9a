/*
 * Configures a DcApiConfig from one flag when invoked: true turns it on with CACHE_SERVER reads,
 * false turns it off with ONLY_SERVER reads, and in both cases the dispatcher becomes
 * defaultDispatcher().
 */
package com.hs.kmp.biz.stockconnect

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

internal class ReadStrategyConfigA(
    private val enabled: Boolean
) : (DcApiConfig) -> Unit {

    fun applyReadStrategy(config: DcApiConfig) {
        if(enabled){
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        }else{
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        config.dispatcher = defaultDispatcher()
    }

    override fun invoke(config: DcApiConfig) {
        applyReadStrategy(config)
    }
}
