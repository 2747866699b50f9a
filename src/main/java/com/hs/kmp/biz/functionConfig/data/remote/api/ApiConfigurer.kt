/*
 * Turns a boolean into a reusable configuration step for a DcApiConfig: when enabled it reads
 * cache then server, otherwise server only, and in both cases it assigns the default dispatcher.
 */
package com.hs.kmp.biz.functionConfig.data.remote.api

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

internal fun interface ApiConfigurer : (DcApiConfig) -> Unit

internal fun ApiConfigurer(enabled: Boolean): ApiConfigurer = ApiConfigurer {
    it.let { config ->
        if (enabled) {
            // 缓存
            config.enabled = enabled
            config.readStrategy = DcReadStrategyType.CACHE_SERVER
        } else {
            // 只走服务器
            config.enabled = enabled
            config.readStrategy = DcReadStrategyType.ONLY_SERVER
        }
        config.dispatcher = defaultDispatcher()
    }
}
