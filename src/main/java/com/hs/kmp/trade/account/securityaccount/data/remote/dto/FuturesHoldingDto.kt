package com.hs.kmp.trade.account.securityaccount.data.remote.dto

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 期货组合相关响应实体
 */
@Serializable
data class FuturesHoldingDto(
    val assetType: String? = null,
    val marketValue: String? = null,
    val currency: String? = null,
    val marketValueToTargetMoney: String? = null,
    val contractCode: String? = null,
    val contractName: String? = null,
    val contractNameBig5: String? = null,
    val dataType: String? = null,
    val contractValue: String? = null,
    val lastDayQty: String? = null,
    val lastDayPrice: String? = null,
    val dayLongQty: String? = null,
    val dayLongPrice: String? = null,
    val dayShortQty: String? = null,
    val dayShortPrice: String? = null,
    val dayNetQty: String? = null,
    val dayNetPrice: String? = null,
    val currentQty: String? = null,
    val position: Int? = null,
    val direction: String? = null,
    val costPrice: String? = null,
    val lastPrice: String? = null,
    val ccyRate: String? = null,
    val profit: String? = null,
    val profitLossBaseCcy: String? = null,
    val closeProfit: String? = null,
    val profitHKD: String? = null,
    val closeProfitHKD: String? = null,
    val preClosePrice: String? = null
) : QuoteBean
