package com.hs.kmp.trade.account.securityaccount.data.remote.dto

import quote.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a payload that omits any key still decodes and each consumer
 * must handle null. Numbers such as amounts, prices and ratios stay as strings, so parsing and
 * precision are left to the reader. Legs uses this same type, so a strategy position holds its
 * legs as full positions that may carry legs of their own, and nothing here limits that depth.
 */
@Serializable
data class StockPositionDto(
    /**
     * stockName - 证券名称
     */
    val stockName: String? = null,

    /**
     * stockCode - 证券代码
     */
    val stockCode: String? = null,

    /**
     * securityType - 证券类型
     */
    val securityType: String? = null,

    /**
     * dataType - 证券数据类型
     */
    val dataType: String? = null,

    /**
     * exchangeType - 交易所类型
     */
    val exchangeType: String? = null,

    /**
     * currentAmount - 余额
     */
    val currentAmount: String? = null,

    /**
     * contractSize - 合约乘数
     */
    val contractSize: String? = null,

    /**
     * lastPrice - 最新价
     */
    val lastPrice: String? = null,

    /**
     * currencyCode - 标价货币代码
     */
    val currencyCode: String? = null,

    /**
     * costPrice - 成本价
     */
    val costPrice: String? = null,

    /**
     * marketValue - 市值
     */
    val marketValue: String? = null,

    /**
     * initialMargin - 初始保证金
     */
    val initialMargin: String? = null,

    /**
     * positionStatus - 持仓状态
     */
    val positionStatus: String? = null,

    /**
     * fromStockCode - 期权的原始证券代码
     */
    val fromStockCode: String? = null,

    /**
     * holdingTag - 持仓标签
     */
    val holdingTag: List<HoldingTagDto>? = null,

    /**
     * todayProfit - 今日盈亏
     */
    val todayProfit: String? = null,

    /**
     * holdingProfit - 持仓盈亏
     */
    val holdingProfit: String? = null,

    /**
     * holdingProfitRate - 持仓盈亏率
     */
    val holdingProfitRate: String? = null,

    /**
     * holdingRate - 持仓占比
     */
    val holdingRate: String? = null,

    // === 期权专有字段 ===
    /**
     * iv - 当前期权合约的隐含波动率
     */
    val iv: String? = null,

    /**
     * delta - 当前期权合约的Delta系数
     */
    val delta: String? = null,

    /**
     * gamma - 当前期权合约的Gamma系数
     */
    val gamma: String? = null,

    /**
     * vega - 当前期权合约的Vega系数
     */
    val vega: String? = null,

    /**
     * theta - 当前期权合约的Theta系数
     */
    val theta: String? = null,

    /**
     * rho - 当前期权合约的Rho系数
     */
    val rho: String? = null,

    /**
     * intrinsicVal - 当前期权合约的内在价值
     */
    val intrinsicVal: String? = null,

    /**
     * timeVal - 当前期权合约的时间价值
     */
    val timeVal: String? = null,

    /**
     * 策略持仓子腿
     */
    val legs: List<StockPositionDto>? = null
) : QuoteBean
