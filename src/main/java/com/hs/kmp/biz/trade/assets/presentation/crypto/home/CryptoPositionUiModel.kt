/*
 * Holds one crypto position's display values as nullable strings, plus a delay flag and a hide
 * flag, and marks the whole model as a QuoteBean.
 */
package com.hs.kmp.biz.trade.assets.presentation.crypto.home

import model.QuoteBean

/**
 * isDelayTime has no default, so every constructor call must pass it. isHideInfo is the only var,
 * and because it is a data class constructor property, changing it also changes equals and
 * hashCode results.
 */
data class CryptoPositionUiModel(
    /**
     * 股票名称
     */
    val stockName: String? = null,
    /**
     * 股票代码
     */
    val stockCode: String? = null,
    /**
     * 股票类型
     */
    val dataType: String? = null,
    /**
     * 证券类型
     */
    val securityType: String? = null,
    /**
     * 交易所
     */
    val exchangeType: String? = null,
    /**
     * 持仓数量
     */
    val positionQuantity: String? = null,
    /**
     * 成本价
     */
    val costPrice: String? = null,
    /**
     * 货币代码
     */
    val currencyCode: String? = null,
    /**
     * 持仓状态
     */
    val status: String? = null,

    /**
     * 最新价
     */
    val lastPrice: String? = null,
    /**
     * 是否是延时行情
     */
    val isDelayTime: Boolean,
    /**
     * 市值
     */
    val marketValue: String? = null,

    /**
     * 今日盈亏
     */
    val todayPL: String? = null,
    /**
     * 持仓盈亏
     */
    val positionPL: String? = null,
    /**
     * 持仓盈亏比例
     */
    val positionPLRatio: String? = null,
    /**
     * 持仓占比
     */
    val positionRatio: String? = null,

    var isHideInfo: Boolean? = null
) : QuoteBean
