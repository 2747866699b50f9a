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
    // copy replaces only the asset fields below, so risk-control fields already in the receiver
    // are kept. Amounts are rounded and separated for display; only IPO money also goes through
    // prefixPositiveSign, and freezeAmountHint keeps the raw value.
    return copy(
        netAssetUiData = domain.netAsset.formatRoundedSeparated().defaultValue(),
        totalMarketValueUiData = domain.totalMV.formatRoundedSeparated().defaultValue(),
        holdingMarketValueUiData = domain.longMV.formatRoundedSeparated().defaultValue(),
        shortMarketValueUiData = domain.shortMV.formatRoundedSeparated().defaultValue(),
        balanceUiData = domain.cash.formatRoundedSeparated().defaultValue(),
        showOwnedAsset = domain.isOweMoney(),
        withdrawableUiData = domain.cashCanWithDraw.formatRoundedSeparated().defaultValue(),
        freezeAmountUiData = domain.totalFreezeAmount.formatRoundedSeparated().defaultValue(),
        freezeAmountHint = domain.totalFreezeAmount,
        showFreezeAmount = domain.hasFreezeAmount(),
        ipoMoneyUiData = domain.ipoWayMoney.formatRoundedSeparated().prefixPositiveSign().defaultValue(),
        penaltyAmountUiData = domain.penalty.formatRoundedSeparated().defaultValue(),
        upperLimitUiData = domain.buyPower.formatRoundedSeparated().defaultValue(),
        limitUiData = domain.buyPowerMoney.formatRoundedSeparated().defaultValue(),
        shortLimitUiData = domain.buyPowerShortMarket.formatRoundedSeparated().defaultValue(),
    )
}

/**
 * 将领域风控数据映射到 UI 数据.
 */
fun StockAccountInfoUiModel.copyFromDomain(domain: StockRiskControlData): StockAccountInfoUiModel {
    // Touches only margin fields, so asset fields set by the other overload stay intact.
    // marginAccStatus is passed through unformatted.
    return copy(
        marginRatioStatusUiData = domain.marginAccStatus,
        marginRatioUiData = domain.marginCall.formatRoundedSeparated().defaultValue(),
        totalInitMarginUiData = domain.totalInitMargin.formatRoundedSeparated().defaultValue(),
        totalMaintenMarginUiData = domain.totalMaintenMargin.formatRoundedSeparated().defaultValue(),
    )
}
