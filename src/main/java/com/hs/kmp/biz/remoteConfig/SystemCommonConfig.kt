/*
 * Holds four optional trade-suspend settings, each passed through
 * TradeSuspendConfigAsStringSerializer when encoded or decoded.
 */
package com.hs.kmp.biz.remoteConfig

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so JSON that lacks any of these keys still decodes.
 */
@Serializable
data class SystemCommonConfig(
    // 股票交易时间管理
    @Serializable(TradeSuspendConfigAsStringSerializer::class)
    val stockTradeSuspend: TradeSuspendConfig? = null,
    // 期货交易时间管理
    @Serializable(TradeSuspendConfigAsStringSerializer::class)
    val futureTradeSuspend: TradeSuspendConfig? = null,
    // 数字货币交易时间管理
    @Serializable(TradeSuspendConfigAsStringSerializer::class)
    val cryptoTradeSuspend: TradeSuspendConfig? = null,
    // 交易登录时间管理
    @Serializable(TradeSuspendConfigAsStringSerializer::class)
    val tradeLoginSuspend: TradeSuspendConfig? = null,
) : QuoteBean
