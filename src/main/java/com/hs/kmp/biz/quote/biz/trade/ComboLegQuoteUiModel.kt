package com.hs.kmp.biz.quote.biz.trade

import kotlinx.serialization.Serializable

/**
 * 组合合约-单腿行情展示模型（UI层）。
 */
@Serializable
data class ComboLegQuoteUiModel(
    val securityCode: String? = null,
    val direction: String? = null,
    /** 是否为标的（Underlying）腿 */
    val isUnderlying: Boolean = false,
    val displayName: String = "--",
    val displayCode: String = "",
    val directionText: String = "--",
    val ratioText: String = "--",
    val bidPrice: String = "--",
    val askPrice: String = "--",
    val lastPrice: String = "--",
    val bidPriceTrend: Int = 0,
    val askPriceTrend: Int = 0,
    val lastPriceTrend: Int = 0,
    val delayTag: Boolean = false,
)
