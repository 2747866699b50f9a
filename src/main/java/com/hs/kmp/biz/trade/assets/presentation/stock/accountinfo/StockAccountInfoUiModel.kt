/*
 * Bundles a stock account summary as nullable strings and two Boolean flags in one data class.
 */
package com.hs.kmp.biz.trade.assets.presentation.stock.accountinfo

import bean.QuoteBean

/**
 * Strings default to "--" except totalFreezeAmountRaw and marginAccStatus, which default to null;
 * var fields may be reassigned later, changing equals and hashCode.
 */
data class StockAccountInfoUiModel(
    val netAsset: String? = "--",
    val totalMV: String? = "--",
    val longMV: String? = "--",
    val shortMV: String? = "--",
    var cash: String? = "--",
    val cashClickable: Boolean = false,
    var cashCanWithDraw: String? = "--",
    var totalFreezeAmount: String? = "--",
    var totalFreezeAmountRaw: String? = null,
    val totalFreezeAmountClickable: Boolean = false,
    val ipoWayMoney: String? = "--",
    var penalty: String? = "--",
    var buyPower: String? = "--",
    var buyPowerMoney: String? = "--",
    var buyPowerShortMarket: String? = "--",
    val marginAccStatus: String? = null,
    val marginCall: String? = "--",
    val totalInitMargin: String? = "--",
    val totalMaintenMargin: String? = "--",
) : QuoteBean
