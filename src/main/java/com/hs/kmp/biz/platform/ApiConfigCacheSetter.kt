/*
 * Mutates the passed DcApiConfig in place, setting its enabled flag and read strategy from
 * cacheFirst and then its dispatcher.
 */
package com.hs.kmp.biz.platform

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

class ApiConfigCacheSetter(private val cacheFirst: Boolean) : (DcApiConfig) -> Unit {
    fun configure(config: DcApiConfig) {
        if (cacheFirst) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        config.dispatcher = defaultDispatcher()
    }

    /**
     * Lets an instance be passed wherever a (DcApiConfig) -> Unit block is expected.
     */
    override fun invoke(config: DcApiConfig) {
        configure(config)
    }
}
