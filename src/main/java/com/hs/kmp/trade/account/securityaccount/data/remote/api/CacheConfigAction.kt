/*
 * Fills a data-center API config: turns it on, sets a custom cache key from the current memberID,
 * business type, currency type and biz types, chooses a read strategy, and assigns the default
 * dispatcher.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.api

import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.remoteConfig.isOpenSwitch
import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher

/**
 * 缓存配置 Action
 */
internal class CacheConfigAction(
    private val businessType: String,
    private val currencyType: String,
    private val bizTypes: List<Int>?,
    private val enableServiceDegrade: Boolean
) : (DcApiConfig) -> Unit {
    override fun invoke(config: DcApiConfig) {
        config.enabled = true

        // 设置自定义缓存Key
        val userId = HSUserManager.memberID
        config.customKey = buildHoldingAndMarketValueCacheKey(
            userId,
            businessType,
            currencyType,
            bizTypes
        )

        // 设置读取策略
        config.readStrategy =
            if (enableServiceDegrade && isOpenSwitch("SERVICE_DEGRADE_AC_INFO")) {
                DcReadStrategyType.ONLY_CACHE
            } else {
                DcReadStrategyType.ONLY_SERVER
            }

        config.dispatcher = defaultDispatcher()
    }
}
