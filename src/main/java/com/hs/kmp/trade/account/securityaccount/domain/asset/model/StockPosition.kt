/*
 * Models one held position (stock, option or option combo) whose values arrive as nullable
 * strings, and derives display flags from them. isDelayTime uses isOptionCombo to decide whether
 * to walk the legs, and each leg, being a StockPosition too, applies the same check to its own
 * legs. It implements QuoteBean.
 */
package com.hs.kmp.trade.account.securityaccount.domain.asset.model

import com.hs.kmp.biz.util.MarketTypeChecker
import d4.QuoteBean
import kotlin.math.absoluteValue

/**
 * Numeric fields such as positionRatio stay as strings; getters parse them when needed, so a bad
 * value yields false rather than an exception.
 */
data class StockPosition(
    val stockName: String? = null, // 证券名称
    val stockCode: String? = null, // 证券代码
    val securityType: String? = null, // 证券类型
    val dataType: String? = null, // 数据类型
    val exchangeType: String? = null, // 市场代码
    val currency: String? = null, // 币种
    val positionQuantity: String? = null, // 持仓数量
    val costPrice: String? = null, // 成本价
    val positionStatus: String? = null, // 持仓状态
    val contractSize: String? = null, // 合约乘数
    val fromStockCode: String? = null, // 对冲关系
    val holdingTag: List<HoldingTag>? = null, // 九宫格标签
    val marketValue: String? = null, // 市值
    val initialMargin: String? = null,
    val todayPL: String? = null, // 当日参考损益
    val positionPL: String? = null, // 参考损益
    val positionPLRatio: String? = null, // 参考损益率
    val positionRatio: String? = null, // 持仓比例
    val lastPrice: String? = null,
    val preClosePrice: String? = null,

    val isRealTime: String? = null, // 行情时效性
    val status: String? = null, // 期权属性
    val expireDate: String? = null,
    val lastTradeDate: String? = null,
    val settlementDateType: String? = null,
    val iv: String? = null,
    val delta: String? = null,
    val gamma: String? = null,
    val vega: String? = null,
    val theta: String? = null,
    val rho: String? = null,
    val intrinsicVal: String? = null,
    val timeVal: String? = null,
    val optionType: String? = null,
    val optionUnderlyingCode: String? = null, //标的代码
    val optionExpireDate: String? = null,
    val optionStrikePrice: String? = null,
    val hsgtFlag: String? = null,
    val isNightMarket: Boolean = false,
    val isSupportCovered: Boolean = false,

    val parentStock: ParentStock? = null, //原持仓股票/召回股票

    val positionType: Int = 0,

    // 关联持仓
    val relationPositions: List<StockPosition>? = null,
    val legs: List<StockPosition>? = null
)  : QuoteBean{
    // 是否是AM/AM结算
    val isAMAmSettleType: Boolean
        get() = settlementDateType == "Y"

    // 是否是延时行情
    val isDelayTime: Boolean
        get() {
            // Only the exact value "0" marks the position itself as delayed; null or any other
            // value falls through to the leg check.
            if (isRealTime == "0") {
                return true
            }
            // A combo counts as delayed if any one leg is delayed, and the first delayed leg ends
            // the search.
            if (this.isOptionCombo) {
                val legs = this.legs ?: emptyList()
                if (legs.isNotEmpty()) {
                    for (leg in legs) {
                        if (leg.isDelayTime) {
                            return true
                        }
                    }
                }
            }
            return false
        }

    // 是否不支持港股通
    val isNotSupportHSGT: Boolean
        get() {
            // A null flag counts as supported; only the values "1" and "3" are treated as
            // supported.
            return hsgtFlag != null && hsgtFlag != "1" && hsgtFlag != "3"
        }

    // 是否是期权组合单
    val isOptionCombo: Boolean
        get() {
            // A non-blank dataType settles the answer alone, even when legs are present; legs
            // decide only when dataType is null or blank.
            if (!dataType.isNullOrBlank()) {
                return MarketTypeChecker.isUsOptionCompose(dataType)
            }
            val legs = this.legs ?: emptyList()
            return legs.isNotEmpty()
        }

    // 是否是小仓位
    val isSmallPosition: Boolean
        get() {
            if (this.positionRatio != null) {
                // An unparseable ratio such as "--" gives false.
                val positionPercent = this.positionRatio.toDoubleOrNull() ?: return false
                // "0.00005" gives true, "0.0001" gives false because the bound is strict, and "0"
                // gives false; the MAX_VALUE check rejects infinities, and NaN fails every
                // comparison.
                return positionPercent != 0.0 && positionPercent.absoluteValue <= Double.MAX_VALUE && positionPercent.absoluteValue < 0.0001
            }
            return false
        }
}
