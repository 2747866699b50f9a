/*
 * Applies a DcApiConfig setup as a function. When useCache is true it turns caching on with
 * CACHE_SERVER reads; when false it turns caching off with ONLY_SERVER reads. In both cases the
 * dispatcher becomes defaultDispatcher().
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

/**
 * 利润表网络请求配置初始化器
 */
class IncomeListApiConfigInitializer(val useCache: Boolean) : (DcApiConfig) -> Unit {
    private fun applyConfig(apiConfig: DcApiConfig) {
        apiConfig.apply {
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

    override fun invoke(p1: DcApiConfig) {
        applyConfig(p1)
    }
}
