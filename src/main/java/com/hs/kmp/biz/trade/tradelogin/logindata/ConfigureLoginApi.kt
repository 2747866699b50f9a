/*
 * Applies a cache flag to a DcApiConfig. True gives enabled with CACHE_SERVER reads, false gives
 * disabled with ONLY_SERVER reads, and the default dispatcher is set in both cases.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

/**
 * 登录接口配置类
 *
 * 用于配置登录相关API的缓存策略和调度器
 *
 * @property useCache 是否使用缓存
 *
 * 配置说明：
 * - useCache = true: 启用缓存，使用CACHE_SERVER策略
 * - useCache = false: 禁用缓存，使用ONLY_SERVER策略
 *
 * 调度器设置：
 * 使用默认调度器
 */
internal class ConfigureLoginApi(
    private val useCache: Boolean
) : (DcApiConfig) -> Unit {
    override fun invoke(config: DcApiConfig) {
        config.apply {
            // Keep enabled and readStrategy changing together, or the two settings would disagree
            // about whether the cache is used.
            if (useCache) {
                // 启用缓存策略
                enabled = true
                readStrategy = DcReadStrategyType.CACHE_SERVER
            } else {
                // 禁用缓存策略：只从服务器获取
                enabled = false
                readStrategy = DcReadStrategyType.ONLY_SERVER
            }

            // 设置调度器
            dispatcher = defaultDispatcher()
        }
    }
}
