/*
 * Mutates the given DcApiConfig in place to choose a read strategy from useCache: true enables it
 * with CACHE_SERVER, false disables it with ONLY_SERVER.
 */
package com.hs.kmp.trade.order.api

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

/**
 * [useCache]
 * true - 表示当前接口读取策略是 本地缓存 > 服务端， 本地优先，如果本地获取数据不成功再去进行服务端数据的拉去
 * false - 表示直接走服务端获取
 */
internal class ReadStrategyConfigurer(private val useCache: Boolean) : (DcApiConfig) -> Unit {
    override fun invoke(config: DcApiConfig) {
        if (useCache) {
            config.apply {
                enabled = true
                // 本地缓存 > 网络 策略（优先使用本地，本地无数据再拉网络）
                readStrategy = DcReadStrategyType.CACHE_SERVER
                // Both branches overwrite the dispatcher, so the config always ends with
                // defaultDispatcher() whatever it held before.
                dispatcher = defaultDispatcher()
            }
        } else {
            config.apply {
                enabled = false
                readStrategy = DcReadStrategyType.ONLY_SERVER
                dispatcher = defaultDispatcher()
            }
        }
    }
}
