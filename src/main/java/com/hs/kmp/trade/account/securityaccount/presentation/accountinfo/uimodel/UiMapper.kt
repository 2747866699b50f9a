/*
 * Converts a domain SecurityAccountInfo into the nested UI model for the account info screen.
 * toAccountInfoUiModel is the entry point: it copies identity fields, then calls private builders
 * for the asset, cash, withdrawable, buy power and risk cards, and each builder maps its list rows
 * with a per-item extension. Every money field goes through formatRoundedSeparated followed by
 * defaultValue, so the UI receives display strings rather than raw numbers. Click flags are worked
 * out here from the raw values before formatting, and the caller supplies the two margin-account
 * booleans, which are not read from the domain object.
 */
package com.hs.kmp.trade.account.securityaccount.presentation.accountinfo.uimodel

import com.hs.kmp.baselib.utils.formatRoundedSeparated
import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.biz.ext.defaultValue
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.trade.account.securityaccount.domain.accountinfo.model.CurrencyCashDetail
import com.hs.kmp.trade.account.securityaccount.domain.accountinfo.model.CurrencyMarginInterestDetail
import com.hs.kmp.trade.account.securityaccount.domain.accountinfo.model.FrozenItem
import com.hs.kmp.trade.account.securityaccount.domain.accountinfo.model.SecurityAccountInfo
import com.hs.kmp.trade.account.securityaccount.domain.accountinfo.model.TransitItem

/**
 * Domain Model → UI Model 转换
 */

// ==================== 共用映射方法 ====================

/**
 * 构建资产统计卡片
 */
private fun buildAssetCard(info: SecurityAccountInfo): AssetCardUiModel {
    return AssetCardUiModel(
        stockMarketValue = info.stockMarketValue.formatRoundedSeparated().defaultValue(),
        longMarketValue = info.longMarketValue.formatRoundedSeparated().defaultValue(),
        shortMarketValue = info.shortMarketValue.formatRoundedSeparated().defaultValue(),
        fundMarketValue = info.fundMarketValue.formatRoundedSeparated().defaultValue(),
        bondMarketValue = info.bondMarketValue.formatRoundedSeparated().defaultValue(),
        inTransitFund = info.inTransitFund.formatRoundedSeparated().defaultValue(),
        inTransitFundClickable = true,
        frozenFund = info.frozenFund.formatRoundedSeparated().defaultValue(),
        frozenFundClickable = (info.frozenFund?.toDoubleOrNull() ?: 0.0) > 0,
        frozenItemList = info.frozenItemList.map { it.toFrozenItemUiModel() },
        inTransitItemList = info.inTransitItemList.map { it.toTransitItemUiModel() },
        marginInterestAmount = info.marginInterestAmount.formatRoundedSeparated().defaultValue(),
        marginInterestAmountClickable = info.marginInterestAmount?.let { StringParsers.toDouble(it) } != 0.0,
        financingInterest = info.financingInterest.formatRoundedSeparated().defaultValue(),
        financingInterestClickable = info.financingInterest?.let { StringParsers.toDouble(it) } != 0.0,
        shortSellingInterest = info.shortSellingInterest.formatRoundedSeparated().defaultValue(),
        shortSellingInterestClickable = info.shortSellingInterest?.let { StringParsers.toDouble(it) } != 0.0,
    )
}

/**
 * 构建购买力卡片
 */
private fun buildBuyPowerCard(info: SecurityAccountInfo): BuyPowerCardUiModel {
    // Only the overall maximum is formatted here; each per-currency row is formatted by
    // toCurrencyItemUiModel.
    return BuyPowerCardUiModel(
        maxBuyPower = info.maxBuyPower.formatRoundedSeparated().defaultValue(),
        currencyItems = info.buyPowerDetails.map { it.toCurrencyItemUiModel() },
    )
}

/**
 * 构建货币详情卡片（用于现金与可提金额）
 */
private fun buildCurrencyDetailCard(
    totalValue: String?,
    details: List<CurrencyCashDetail>,
): CurrencyDetailCardUiModel {
    // The cash card and the withdrawable card both use this builder, each with its own total and
    // detail list.
    return CurrencyDetailCardUiModel(
        totalValue = totalValue.formatRoundedSeparated().defaultValue(),
        currencyItems = details.map { it.toCurrencyItemUiModel() },
    )
}

/**
 * CurrencyCashDetail 扩展：转换为 CurrencyItemUiModel
 */
private fun CurrencyCashDetail.toCurrencyItemUiModel(): CurrencyItemUiModel {
    // The currency code and debt flag pass through unchanged; only the amount becomes a display
    // string.
    return CurrencyItemUiModel(
        currencyCode = this.currencyCode,
        amount = this.amount.formatRoundedSeparated().defaultValue(),
        isDebt = this.isDebt
    )
}

/**
 * CurrencyMarginInterestDetail 扩展：转换为 CurrencyMarginInterestUiModel
 */
private fun CurrencyMarginInterestDetail.toCurrencyMarginInterestUiModel(): CurrencyMarginInterestUiModel {
    // The penalty field fills financingInterest and shortPenalty fills shortInterest.
    return CurrencyMarginInterestUiModel(
        currencyCode = this.currencyCode,
        financingInterest = this.penalty.formatRoundedSeparated().defaultValue(),
        shortInterest = this.shortPenalty.formatRoundedSeparated().defaultValue(),
    )
}

/**
 * 构建风险指标卡片
 */
private fun buildRiskCard(info: SecurityAccountInfo): RiskCardUiModel {
    // A null or non-integer status falls back to 0. For example, "3" gives 3, while null or "abc"
    // gives 0.
    val riskStatusNumber = info.marginAccStatus?.toIntOrNull() ?: 0
    // The raw marginAccStatus string is kept next to the mapped text. With status 0 the text is
    // whatever defaultValue makes of "", and the card is not clickable.
    return RiskCardUiModel(
        riskStatusText = mapRiskStatusText(riskStatusNumber).defaultValue(),
        marginAccStatus = info.marginAccStatus,
        riskStatusClickable = riskStatusNumber > 0,
        initialMargin = info.initialMargin.formatRoundedSeparated().defaultValue(),
        maintenanceMargin = info.maintenanceMargin.formatRoundedSeparated().defaultValue(),
        marginCall = info.marginCall.formatRoundedSeparated().defaultValue(),
    )
}

/**
 * FrozenItem 扩展：转换为 FrozenItemUiModel
 */
private fun FrozenItem.toFrozenItemUiModel(): FrozenItemUiModel {
    // The item type passes through unchanged, while the name and value are defaulted or formatted
    // for display.
    return FrozenItemUiModel(
        itemType = itemType,
        itemName = itemName.defaultValue(),
        itemValue = itemValue.formatRoundedSeparated().defaultValue(),
    )
}

/**
 * TransitItem 扩展：转换为 TransitItemUiModel
 */
private fun TransitItem.toTransitItemUiModel(): TransitItemUiModel {
    // This is the same shape of mapping as the frozen items, but for in-transit entries.
    return TransitItemUiModel(
        itemType = itemType,
        itemName = itemName.defaultValue(),
        itemValue = itemValue.formatRoundedSeparated().defaultValue(),
    )
}

/**
 * 风险状态码映射
 */
fun mapRiskStatusText(status: Int): String = when (status) {
    // Only codes 1 to 4 have localized texts, each resolved through toLocal at call time. Any
    // other code, including the 0 fallback, yields an empty string.
    1 -> MR.strings.trade_app_10_193.toLocal()
    2 -> MR.strings.trade_app_10_194.toLocal()
    3 -> MR.strings.trade_app_10_195.toLocal()
    4 -> MR.strings.trade_app_10_228.toLocal()
    else -> ""
}

// ==================== 主转换函数 ====================

/**
 * SecurityAccountInfo → SecurityAccountInfoUiModel
 */
fun SecurityAccountInfo.toAccountInfoUiModel(
    canUpgradeMarginAccount: Boolean,
    isMarginAccount: Boolean
): SecurityAccountInfoUiModel = SecurityAccountInfoUiModel(
    accountId = accountId,
    canUpgradeMarginAccount = canUpgradeMarginAccount,
    isMarginAccount = isMarginAccount,
    currencyType = currencyType,
    totalNetAsset = totalNetAsset.formatRoundedSeparated().defaultValue(),
    assetCard = buildAssetCard(this),
    marginInterestDetails = marginInterestDetails.map { it.toCurrencyMarginInterestUiModel() },
    cashDetailCard = buildCurrencyDetailCard(totalCash, cashDetails),
    withdrawableCard = buildCurrencyDetailCard(totalWithdrawable, withdrawableDetails),
    buyPowerCard = buildBuyPowerCard(this),
    riskCard = buildRiskCard(this),
)
