/*
 * Models one holding in a trading account, with most values kept as nullable strings and read
 * through helper methods. The helpers compare status codes or parse numbers with StringParsers to
 * answer questions about settlement, delay, side, lot size and how small the position is.
 * toQuoterRequestParam turns the holding into a SecurityCodeParam for quote lookups. The companion
 * factory builds a minimal position from a few fields. A position can nest further positions of
 * the same type in relationPositions.
 */
package com.hs.kmp.biz.trade.assets.domain.model.stock

import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.trade.assets.data.remote.api.SecurityCodeParam
import quote.QuoteBean
import kotlin.math.absoluteValue

data class StockPosition(
    val stockName: String? = null,
    val stockCode: String? = null,
    val securityType: String? = null,
    val dataType: String? = null,
    val exchangeType: String? = null,
    val positionQuantity: String? = null,//持有数量
    val costPrice: String? = null,//成本价
    val positionStatus: String? = null,
    private val contractSize: String? = null,
    val fromStockCode: String? = null,
    val holdingTag: List<HoldingTag>? = null,
    val marketValue: String? = null,//市值
    val initialMargin: String? = null,
    val todayPL: String? = null,//日盈亏
    val positionPL: String? = null,//持有盈亏
    val positionPLRatio: String? = null,//持有盈亏比
    val positionRatio: String? = null,//持仓比例
    val lastPrice: String? = null,
    val expireDate: String? = null,
    val lastTradeDate: String? = null,
    val settlementDateType: String? = null,
    val isRealTime: String? = null,

    val preClosePrice: String? = null,
    val hsgtFlag: String? = null,
    val status: String? = null,
    val iv: String? = null,
    val delta: String? = null,
    val gamma: String? = null,
    val vega: String? = null,
    val theta: String? = null,
    val rho: String? = null,
    val intrinsicVal: String? = null,
    val timeVal: String? = null,

    val isNightMarket: Boolean = false,

    /**
     * 是否支持备兑开仓(ETF期权类型)
     */
    val isSupportCovered: Boolean,

    // 子期权代码映射的正股代码
    val parentStock: ParentStock? = null,

    // 0:正股  1:子期权 2:正股与子期权混合 3:母期权 4:子母期权混合
    val positionType: Int = 0,

    // 母期权类型关联的子/母期权持仓
    val relationPositions: List<StockPosition>? = null,
) : QuoteBean {
    fun isAMAmSettleType(): Boolean = settlementDateType == "Y"
    fun isDelayTime(): Boolean = isRealTime == "0"
    /**
     * A null or other positionStatus makes both isLongPosition and isShortPosition false.
     */
    fun isLongPosition(): Boolean = positionStatus == "1"
    fun isShortPosition(): Boolean = positionStatus == "2"
    /**
     * Returns contractSize unchanged when it parses to a non-zero value, so "100.0" stays "100.0".
     * A blank value or one that parses to 0.0, such as "0", falls back to "1".
     */
    fun getLotSize(): String = if (contractSize.isNullOrBlank() || StringParsers.toDouble(contractSize) == 0.0) "1" else contractSize
    /**
     * A blank ratio is never small. A zero ratio counts as small only while quantity is non-zero:
     * ratio "0" with quantity "5" gives true. Otherwise the absolute value is compared with
     * 0.0001, so "-0.00005" gives true and "0.001" gives false.
     */
    fun isSmallPosition(): Boolean {
        if (positionRatio.isNullOrBlank()) return false
        val ratio = StringParsers.toDouble(positionRatio)
        if (ratio == 0.0) return StringParsers.toDouble(positionQuantity) != 0.0
        // 非有限值（无穷大或 NaN）视为小仓位
        if (!ratio.isFinite()) return true
        return ratio.absoluteValue < 0.0001
    }

    /**
     * 港股通不支持买入的情况
     */
    fun isNotSupportHSGT(): Boolean = hsgtFlag != null && hsgtFlag != "1" && hsgtFlag != "3"

    /**
     * Null code, type and exchange fields become empty strings. isGrayMarket is true only when
     * urlPredicate is set and returns true for a non-null stockCode.
     */
    fun toQuoterRequestParam(): SecurityCodeParam {
        return SecurityCodeParam(
            securityCode = stockCode.orEmpty(),
            dataType = dataType.orEmpty(),
            exchangeType = exchangeType.orEmpty(),
            isGrayMarket = stockCode?.let { ApplicationConfig.urlPredicate?.invoke(it) } ?: false,
        )
    }

    companion object {
        /**
         * Every field not passed keeps its default, so positionType is 0, neither long nor short
         * holds, and getLotSize returns "1".
         */
        fun createDefaultStockPosition(
            stockName: String?,
            stockCode: String?,
            dataType: String?,
            exchangeType: String?,
            positionQuantity: String?,
            lastPrice: String?,
            costPrice: String?,
            isSupportCovered: Boolean,
        ): StockPosition {

            return StockPosition(
                stockName = stockName,
                stockCode = stockCode,
                dataType = dataType,
                exchangeType = exchangeType,
                positionQuantity = positionQuantity,
                costPrice = costPrice,
                lastPrice = lastPrice,
                isSupportCovered = isSupportCovered,
            )
        }
    }
}
