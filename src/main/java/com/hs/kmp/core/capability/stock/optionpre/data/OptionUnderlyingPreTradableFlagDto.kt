/*
 * Serializable QuoteBean wrapping an underlying's raw pre-market options flag.
 */
package com.hs.kmp.core.capability.stock.optionpre.data

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 标的盘前可交易期权标记。
 * [bfFlag]=="1" 表示该标的存在盘前可交易的期权。
 */
@Serializable
data class OptionUnderlyingPreTradableFlagDto(
    var bfFlag: String? = null,
) : QuoteBean {
    /**
     * Null or anything but exactly "1" yields false.
     */
    fun hasPreMarketTradableOptions(): Boolean = bfFlag == "1"
}
