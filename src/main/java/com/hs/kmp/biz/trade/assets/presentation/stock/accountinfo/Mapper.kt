/*
 * Maps stock domain data into the account info UI model through two copyFromDomain overloads, one
 * for asset figures and one for risk control figures. Each overload returns a copy that changes
 * only its own fields. Because of this, both can be applied one after the other onto the same
 * model without overwriting each other.
 */
package com.hs.kmp.biz.trade.assets.presentation.stock.accountinfo

import com.hs.kmp.baselib.utils.formatRoundedSeparated
import com.hs.kmp.baselib.utils.prefixPositiveSign
import com.hs.kmp.biz.ext.defaultValue
import com.hs.kmp.biz.trade.assets.domain.model.stock.StockAsset
import com.hs.kmp.biz.trade.assets.domain.model.stock.StockRiskControlData

/**
 * 将领域资产数据映射到 UI 数据.
 */
fun StockAccountInfoUiModel.copyFromDomain(domain: StockAsset): StockAccountInfoUiModel {
    // Each amount goes through formatRoundedSeparated and then defaultValue, and ipoWayMoney also
    // gets prefixPositiveSign between the two. totalFreezeAmountRaw keeps the unformatted number
    // next to its display text. The two clickable flags come from isOweMoney and hasFreezeAmount
    // rather than from any formatted string.
    return copy(
        netAsset = domain.netAsset.formatRoundedSeparated().defaultValue(),
        totalMV = domain.totalMV.formatRoundedSeparated().defaultValue(),
        longMV = domain.longMV.formatRoundedSeparated().defaultValue(),
        shortMV = domain.shortMV.formatRoundedSeparated().defaultValue(),
        cash = domain.cash.formatRoundedSeparated().defaultValue(),
        cashClickable = domain.isOweMoney(),
        cashCanWithDraw = domain.cashCanWithDraw.formatRoundedSeparated().defaultValue(),
        totalFreezeAmount = domain.totalFreezeAmount.formatRoundedSeparated().defaultValue(),
        totalFreezeAmountRaw = domain.totalFreezeAmount,
        totalFreezeAmountClickable = domain.hasFreezeAmount(),
        ipoWayMoney = domain.ipoWayMoney.formatRoundedSeparated().prefixPositiveSign().defaultValue(),
        penalty = domain.penalty.formatRoundedSeparated().defaultValue(),
        buyPower = domain.buyPower.formatRoundedSeparated().defaultValue(),
        buyPowerMoney = domain.buyPowerMoney.formatRoundedSeparated().defaultValue(),
        buyPowerShortMarket = domain.buyPowerShortMarket.formatRoundedSeparated().defaultValue(),
    )
}

/**
 * 将领域风控数据映射到 UI 数据.
 */
fun StockAccountInfoUiModel.copyFromDomain(domain: StockRiskControlData): StockAccountInfoUiModel {
    // marginAccStatus is copied unchanged, while the three margin amounts use the same formatting
    // chain as the asset overload. Asset fields keep whatever values the model already had.
    return copy(
        marginAccStatus = domain.marginAccStatus,
        marginCall = domain.marginCall.formatRoundedSeparated().defaultValue(),
        totalInitMargin = domain.totalInitMargin.formatRoundedSeparated().defaultValue(),
        totalMaintenMargin = domain.totalMaintenMargin.formatRoundedSeparated().defaultValue(),
    )
}
