package com.hs.kmp.biz.trade.assets.presentation.stock.accountinfo

import com.hs.kmp.baselib.utils.formatRoundedSeparated
import com.hs.kmp.baselib.utils.prefixPositiveSign
import com.hs.kmp.baselib.utils.toDisplayText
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
        netAssetUiData = domain.netAsset.formatRoundedSeparated().toDisplayText(),
        totalMarketValueUiData = domain.totalMV.formatRoundedSeparated().toDisplayText(),
        holdingMarketValueUiData = domain.longMV.formatRoundedSeparated().toDisplayText(),
        shortMarketValueUiData = domain.shortMV.formatRoundedSeparated().toDisplayText(),
        balanceUiData = domain.cash.formatRoundedSeparated().toDisplayText(),
        showOwnedAsset = domain.isOweMoney(),
        withdrawableUiData = domain.cashCanWithDraw.formatRoundedSeparated().toDisplayText(),
        freezeAmountUiData = domain.totalFreezeAmount.formatRoundedSeparated().toDisplayText(),
        freezeAmountHint = domain.totalFreezeAmount,
        showFreezeAmount = domain.hasFreezeAmount(),
        ipoMoneyUiData = domain.ipoWayMoney.formatRoundedSeparated().prefixPositiveSign().toDisplayText(),
        penaltyAmountUiData = domain.penalty.formatRoundedSeparated().toDisplayText(),
        upperLimitUiData = domain.buyPower.formatRoundedSeparated().toDisplayText(),
        limitUiData = domain.buyPowerMoney.formatRoundedSeparated().toDisplayText(),
        shortLimitUiData = domain.buyPowerShortMarket.formatRoundedSeparated().toDisplayText(),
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
        marginRatioUiData = domain.marginCall.formatRoundedSeparated().toDisplayText(),
        totalInitMarginUiData = domain.totalInitMargin.formatRoundedSeparated().toDisplayText(),
        totalMaintenMarginUiData = domain.totalMaintenMargin.formatRoundedSeparated().toDisplayText(),
    )
}
