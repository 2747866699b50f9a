/*
 * Carries one futures position as text values plus a hide flag, all held as constructor properties
 * of a single data class that is also a QuoteBean, so copy, equals and hashCode cover every field.
 */
package com.hs.kmp.trade.account.futures.presentation.uimodel

import quote.QuoteBean

/**
 * Most text fields default to "--" so an unset value already reads as a placeholder, while
 * dataType, exchangeType and direction default to null instead; isHideInfo is the only var, so it
 * can be flipped on an existing instance, which also changes that instance's equality and hash.
 */
data class FuturesPositionUiModel(
    /** 标的名称 */
    val contractName: String? = "--",
    /** 标的代码 */
    val contractCode: String? = "--",
    /** 数据类型 */
    val dataType: String? = null,
    /** 交易所 */
    val exchangeType: String? = null,
    /** 币种 */
    val currencyCode: String? = "--",
    /** 买卖方向 */
    val direction: String? = null,
    /** 持仓（可平） */
    val currentQty: String? = "--",
    /** 入场价 */
    val costPrice: String? = "--",
    /** 现价 */
    val lastPrice: String? = "--",
    /** 市值 */
    val marketValue: String? = "--",
    /** 持仓盈亏 */
    val profit: String? = "--",
    /** 平仓盈亏 */
    val closeProfit: String? = "--",
    /** 持仓盈亏(HKD) */
    val profitHKD: String? = "--",
    /** 平仓盈亏HKD */
    val closeProfitHKD: String? = "--",
    /** 当日多头数量 */
    val dayLongQty: String? = "--",
    /** 当日多头价格 */
    val dayLongPrice: String? = "--",
    /** 当日空头数量 */
    val dayShortQty: String? = "--",
    /** 当日空头价格 */
    val dayShortPrice: String? = "--",
    /** 当日净数量 */
    val dayNetQty: String? = "--",
    /** 当日净价格 */
    val dayNetPrice: String? = "--",
    /** 昨日数量 */
    val lastDayQty: String? = "--",
    /** 昨日价格 */
    val lastDayPrice: String? = "--",
    /** 合约乘数 */
    val contractValue: String? = "--",
    /** 昨日收盘价 */
    val preClosePrice: String? = "--",
    /** 是否隐藏信息 */
    var isHideInfo: Boolean? = null
): QuoteBean
