/*
 * Sets up a DcApiConfig for the holdings and market value query. It turns caching on and builds a
 * cache key per member and exchange. Reads come only from cache when degradation is allowed and
 * switched on, and only from the server otherwise.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.remoteConfig.isOpenSwitch
import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

internal class ApiCacheConfigurer(
    private val exchangeType: String,
    private val allowDegrade: Boolean,
) : (DcApiConfig) -> Unit {
    /**
     * Lets an instance be passed wherever a DcApiConfig lambda is expected.
     */
    override fun invoke(config: DcApiConfig) {
        configure(config)
    }

    fun configure(config: DcApiConfig) {
        config.enabled = true
        config.customKey = "${HSUserManager.memberID}_${exchangeType}_stock_queryHoldingsAndMarketValue"
        // 服务降级开关打开时只读缓存
        config.readStrategy = if (allowDegrade && isOpenSwitch("SERVICE_DEGRADE_AC_INFO")) {
            DcReadStrategyType.ONLY_CACHE
        } else {
            DcReadStrategyType.ONLY_SERVER
        }
        config.dispatcher = defaultDispatcher()
    }
}
