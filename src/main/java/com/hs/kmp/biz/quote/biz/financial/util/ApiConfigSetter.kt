/*
 * Configures a data-center API call from one flag: with caching on it reads cache before the
 * server, otherwise it disables caching and reads only from the server.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

class ApiConfigSetter(private val useCache: Boolean) : (DcApiConfig) -> Unit {

    override fun invoke(config: DcApiConfig) {
        if (useCache) {
            config.enabled = true
            config.readStrategy = DcReadStrategyType.CACHE_SERVER // 优先缓存，兜底网络
        } else {
            config.enabled = false
            config.readStrategy = DcReadStrategyType.ONLY_SERVER // 只走网络
        }

        // Applied in both branches, so every config gets the default dispatcher.
        config.dispatcher = defaultDispatcher()
    }

}
