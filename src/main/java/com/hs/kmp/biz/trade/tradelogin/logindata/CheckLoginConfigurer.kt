/*
 * Turns one cache flag into settings on a DcApiConfig, shaped as a (DcApiConfig) -> Unit block so
 * it can be passed wherever such a config block is expected.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

/**
 * 交易登录状态检查配置类
 *
 * 用于配置交易登录状态检查的行为策略
 *
 * @property useCache 是否使用缓存
 *
 * 配置说明：
 * - useCache = true: 启用缓存，使用CACHE_SERVER策略
 * - useCache = false: 禁用缓存，每次都从服务器获取登录状态
 */
internal class CheckLoginConfigurer(
    private val useCache: Boolean
) : (DcApiConfig) -> Unit {
    override fun invoke(config: DcApiConfig) {
        config.apply {
            // Both branches set enabled and readStrategy as a pair. True gives enabled with
            // CACHE_SERVER, false gives disabled with ONLY_SERVER, and the dispatcher is set the
            // same way either way.
            if (useCache) {
                enabled = true
                readStrategy = DcReadStrategyType.CACHE_SERVER
            } else {
                enabled = false
                readStrategy = DcReadStrategyType.ONLY_SERVER
            }
            dispatcher = defaultDispatcher()
        }
    }
}
