/*
 * Configures a DcApiConfig callback from one flag: caching on means reading cache and server
 * together, caching off means reading only from the server.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

internal class CacheStrategyConfigurer(
    private val useCache: Boolean,
) : (DcApiConfig) -> Unit {
    override fun invoke(config: DcApiConfig) {
        if (useCache) {
            config.enabled = true
            // useCache=true: 联合读取缓存层和服务器 (CACHE_SERVER)
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            config.enabled = false
            // useCache=false: 只从服务器读取 (ONLY_SERVER)
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        // This is set outside the if, so the dispatcher is the same whatever useCache is.
        config.dispatcher = defaultDispatcher()
    }
}
