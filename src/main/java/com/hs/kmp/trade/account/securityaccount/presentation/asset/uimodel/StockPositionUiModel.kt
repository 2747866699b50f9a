/*
 * Holds one row of a securities position list, with display fields and same-named Raw fields side
 * by side, and derives the row's key, row style, status flags and fold state from them. A row is a
 * plain position, a combo header or a combo leg, chosen by comboRole. The legs, relationPositions
 * and comboActionPosition fields nest further instances, so one row can carry its related rows.
 * The companion builds a placeholder row that sets only the exchange type and the delay flag.
 */
package com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel

import quote.QuoteBean

/**
 * Every field has a default of null, false, 0 or NORMAL, so callers can set only the fields they
 * have. isHideInfo is the only var, and because this is a data class it still takes part in equals
 * and copy.
 */
data class StockPositionUiModel(
    val stockName: String? = null,
    val stockCode: String? = null,
    val dataType: String? = null,
    val securityType: String? = null,
    val exchangeType: String? = null,
    val positionQuantity: String? = null,
    val costPrice: String? = null,
    val fromStockCode: String? = null,
    val isNotSupportHSGT: Boolean = false,
    val holdingTag: List<HoldingTagUiModel>? = null,
    val currencyCode: String? = null,
    val status: String? = null,
    val marketValue: String? = null,
    val initialMargin: String? = null,
    val todayPL: String? = null,
    val positionPL: String? = null,
    val positionPLRatio: String? = null,
    val positionRatio: String? = null,
    val supportMarginFlag: Boolean = false,
    val isNightMarket: Boolean = false,
    val lastPrice: String? = null,
    val isDelayTime: Boolean = false,
    val iv: String? = null,
    val delta: String? = null,
    val gamma: String? = null,
    val vega: String? = null,
    val theta: String? = null,
    val rho: String? = null,
    val intrinsicVal: String? = null,
    val timeVal: String? = null,
    val optionType: String? = null,
    val optionUnderlyingCode: String? = null,
    val optionExpireDate: String? = null,
    val optionStrikePrice: String? = null,
    val expireDateRaw: String? = null,
    val lastTradeDateRaw: String? = null,
    val isAMAmSettleType: Boolean = false,
    val lastPriceRaw: String? = null,
    val positionPLRatioRaw: String? = null,
    val costPriceRaw: String? = null,
    val positionPLRaw: String? = null,
    val positionQuantityRaw: String? = null,
    val positionStatusRaw: Int? = null,
    val todayPLRaw: String? = null,
    val marketValueRaw: String? = null,
    val initialMarginRaw: String? = null,
    val positionRatioRaw: String? = null,
    var isHideInfo: Boolean? = null,
    private val unfolded: Boolean? = null,
    /**行样式：0 默认，1 分组，2 子行*/
    private val positionType: Int = 0,
    val relationPositions: List<StockPositionUiModel>? = null,
    /**是否支持备兑*/
    val isSupportCovered: Boolean = false,
    /**组合腿持仓*/
    val legs: List<StockPositionUiModel>? = null,
    /**持仓行角色*/
    val comboRole: StockPositionComboRole = StockPositionComboRole.NORMAL,
    /**父组合code*/
    val parentComboCode: String? = null,
    /**组合标题展示名称*/
    val comboDisplayName: String? = null,
    /**组合展示代码*/
    val comboDisplayCode: String? = null,
    /**组合操作使用的持仓入口*/
    val comboActionPosition: StockPositionUiModel? = null,
) : QuoteBean {

    // The role is part of the key so that a header and a leg can share a stockCode and still have
    // different keys. A header with stockCode "ABC" gives "combo:ABC", and a leg under parent
    // "ABC" with code "X1" gives "combo:ABC:leg:X1". Null codes become empty, so two NORMAL rows
    // without a stockCode both get "".
    val rowKey: String
        get() = when (comboRole) {
            StockPositionComboRole.NORMAL -> stockCode.orEmpty()
            StockPositionComboRole.HEADER -> "combo:${stockCode.orEmpty()}"
            StockPositionComboRole.LEG -> "combo:${parentComboCode.orEmpty()}:leg:${stockCode.orEmpty()}"
        }

    val isComboHeader: Boolean
        get() = comboRole == StockPositionComboRole.HEADER

    val isComboLeg: Boolean
        get() = comboRole == StockPositionComboRole.LEG

    // If positionType is outside 0 to 2, all three style flags are false.
    val isDefaultStyle: Boolean
        get() = positionType == 0

    val isSectionStyle: Boolean
        get() = positionType == 1

    val isSubStyle: Boolean
        get() = positionType == 2

    // Status is compared as an exact string, so null or any other value leaves all four status
    // flags false.
    val isStockStop: Boolean
        get() = status == "1"

    val isSuspend: Boolean
        get() = status == "2"

    val isDelisted: Boolean
        get() = status == "4"

    val isStockRecover: Boolean
        get() = status == "5"

    // A null unfolded counts as unfolded, so only an explicit false folds the row.
    val isUnfolded: Boolean
        get() = unfolded != false

    companion object {
        /**
         * All fields other than these two keep their defaults, including a null stockCode, which
         * gives this row an empty rowKey.
         */
        fun createDefaultStockPositionUiModel(exchangeType: String): StockPositionUiModel {
            return StockPositionUiModel(
                isDelayTime = true,
                exchangeType = exchangeType,
            )
        }

    }
}
