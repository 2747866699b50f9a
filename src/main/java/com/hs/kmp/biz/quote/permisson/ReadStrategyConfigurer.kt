/*
 * Configures a DcApiConfig from one flag, so an instance can be passed wherever a (DcApiConfig) ->
 * Unit is expected. Enabled sets CACHE_SERVER, disabled sets ONLY_SERVER, and config.enabled
 * copies the flag.
 */
package com.hs.kmp.biz.quote.permisson

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

class ReadStrategyConfigurer(
    private val enabled: Boolean,
) : (DcApiConfig) -> Unit {

    fun configure(config: DcApiConfig) {
        if (enabled) {
            config.apply {
                enabled = true
                readStrategy = DcReadStrategyType.CACHE_SERVER
            }
        } else {
            config.apply {
                enabled = false
                readStrategy = DcReadStrategyType.ONLY_SERVER
            }
        }
        // Applied in both branches, replacing any dispatcher already on the config.
        config.dispatcher = defaultDispatcher()
    }

    override fun invoke(config: DcApiConfig) {
        configure(config)
    }
}
