/*
 * Extension functions convert domain account and asset models into display-ready UI models, and
 * all number formatting happens here. AccountCard.toUiModel uses a when with no else branch to
 * dispatch to the securities, futures or crypto mapper, so each new AccountCard subtype needs its
 * own branch. Each of those mappers builds a shared BaseAccountUiModel through toBaseUiModel and
 * then formats its own amount fields. Amounts go through the same chain: grouping, then
 * two-decimal padding, then a default fallback. Profit fields also get a positive sign before the
 * fallback, and distribution items flag zero amounts and zero or tiny percentages for styling.
 */
package com.hs.kmp.trade.account.accountoverview.presentation.uimodel

import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.biz.ext.defaultValue
import com.hs.kmp.baselib.utils.formatNumberWithGrouping
import com.hs.kmp.baselib.utils.formatAsPercent
import com.hs.kmp.baselib.utils.ensureTwoDecimals
import com.hs.kmp.baselib.utils.prefixPositiveSign
import com.hs.kmp.trade.account.accountoverview.domain.model.AccountCard
import com.hs.kmp.trade.account.accountoverview.domain.model.AssetCardData
import com.hs.kmp.trade.account.accountoverview.domain.model.AssetDistribution
import com.hs.kmp.trade.account.accountoverview.domain.model.BaseAccountDomain
import com.hs.kmp.trade.account.accountoverview.domain.model.CryptoAccountCard
import com.hs.kmp.trade.account.accountoverview.domain.model.FuturesAccountCard
import com.hs.kmp.trade.account.accountoverview.domain.model.SecuritiesAccountCard

/**
 * Mapper 扩展函数
 *
 * 负责将 Domain 层模型转换为 UI 层模型
 * 所有数值格式化在此层完成
 */

// ====== AssetCardData 转换 ======

/**
 * 单个资产分布项转换为 UI Model
 * 百分比为 0 或小于阈值时标记为零值
 */
fun AssetDistribution.toUiModel(): AssetDistributionUiModel {
    // The percentage is parsed once and reused for both the zero check and the display string.
    val numericPercentage = StringParsers.toDouble(percentage)
    // A null or blank amount is not treated as zero, so isAssetZero is false for missing data;
    // only an amount that parses to exactly 0.0 sets it.
    val isAmountZero = !assetAmount.isNullOrBlank() && StringParsers.toDouble(assetAmount) == 0.0
    // Tiny positive values count as zero for styling, even though formatPercentage still shows
    // them as ＜0.01%.
    val isPercentageZero = numericPercentage == 0.0 || isTinyPercentage(numericPercentage)
    
    return AssetDistributionUiModel(
        accountType = accountType,
        accountName = displayTitle,
        accountNo = accountNo,
        assetAmount = assetAmount.formatNumberWithGrouping().ensureTwoDecimals().defaultValue(),
        isAssetZero = isAmountZero,
        percentage = formatPercentage(numericPercentage),
        isPercentageZero = isPercentageZero
    )
}

/**
 * True only for values strictly between 0 and 0.0001; for example 0.00005 is tiny, while 0.0 and
 * negative values are not.
 */
private fun isTinyPercentage(percentage: Double): Boolean {
    return percentage > 0 && percentage < 0.0001
}

private fun formatPercentage(percentage: Double): String {
    return when {
        // Tiny values get a fixed label instead of being formatted; all other values go through
        // toString and formatAsPercent, and a null result becomes an empty string.
        isTinyPercentage(percentage) -> "＜0.01%"
        else -> percentage.toString().formatAsPercent() ?: ""
    }
}

/**
 * AssetData 转换为 UI Model
 * 包含总资产和各账户资产分布详情
 */
fun AssetCardData.toUiModel(): AssetDataUiModel {
    // The total goes through the same grouping, two-decimal and default chain as single amounts; a
    // null distribution list stays null rather than becoming empty.
    val formattedAmount = totalAsset.formatNumberWithGrouping().ensureTwoDecimals().defaultValue()
    
    return AssetDataUiModel(
        totalAsset = formattedAmount,
        currency = currency.defaultValue(),
        assetDistributions = assetDistributions?.map { it.toUiModel() }
    )
}

// ====== BaseAccountDomain 转换 ======

/**
 * BaseAccountDomain 转换为 BaseAccountUiModel
 */
private fun BaseAccountDomain.toBaseUiModel(cash: String?): BaseAccountUiModel {
    // These are the fields shared by every account card; the net asset value is formatted for
    // display, while isIncome is derived from the raw, unformatted value.
    return BaseAccountUiModel(
        accountType = accountType,
        accountName = displayTitle,
        accountNo = accountNo,
        netAssetValue = netAssetValue.formatNumberWithGrouping().ensureTwoDecimals().defaultValue(),
        currency = currency,
        openStatus = openStatus,
        isIncome = netAssetValue.isBlankOrNonZero()
    )
}

/**
 * 判断字符串是否为空或不等于0
 */
private fun String?.isBlankOrNonZero(): Boolean {
    // A missing net asset value counts as non-zero, so isIncome is true for null or blank input; a
    // value that parses to 0.0 gives false, and "12.5" gives true.
    if (isNullOrBlank()) return true
    return StringParsers.toDouble(this) != 0.0
}

// ====== AccountCard 转换 ======

/**
 * AccountCard 转换为 UI Model
 */
fun AccountCard.toUiModel(): AccountUiModelSealed = when (this) {
    is SecuritiesAccountCard -> toUiModel()
    is FuturesAccountCard -> toUiModel()
    is CryptoAccountCard -> toUiModel()
}

/**
 * SecuritiesAccountCard 转换
 */
fun SecuritiesAccountCard.toUiModel(): SecuritiesAccountUiModel {
    // todayProfit gets its positive sign after two-decimal padding and before the default
    // fallback; the other amounts skip the sign step.
    return SecuritiesAccountUiModel(
        base = base.toBaseUiModel(cash),
        marketValue = marketValue.formatNumberWithGrouping().ensureTwoDecimals().defaultValue(),
        cash = cash.formatNumberWithGrouping().ensureTwoDecimals().defaultValue(),
        todayProfit = todayProfit.formatNumberWithGrouping().ensureTwoDecimals().prefixPositiveSign().defaultValue()
    )
}

/**
 * CryptoAccountCard 转换
 * 格式化：与 SecuritiesAccountCard 相同
 */
fun CryptoAccountCard.toUiModel(): CryptoAccountUiModel {
    // The chain here matches the securities mapper field for field, so a formatting change in one
    // should be mirrored in the other.
    return CryptoAccountUiModel(
        base = base.toBaseUiModel(cash),
        marketValue = marketValue.formatNumberWithGrouping().ensureTwoDecimals().defaultValue(),
        cash = cash.formatNumberWithGrouping().ensureTwoDecimals().defaultValue(),
        todayProfit = todayProfit.formatNumberWithGrouping().ensureTwoDecimals().prefixPositiveSign().defaultValue()
    )
}

/**
 * FuturesAccountCard 转换
 * cash 为空时显示"0.00"
 */
fun FuturesAccountCard.toUiModel(): FuturesAccountUiModel {
    // Unlike the other card types, a null or blank cash shows the literal "0.00" and skips the
    // formatting chain; both profit fields get a positive sign prefix.
    return FuturesAccountUiModel(
        base = base.toBaseUiModel(cash),
        marketValue = marketValue.formatNumberWithGrouping().ensureTwoDecimals().defaultValue(),
        cash = if (cash.isNullOrBlank()) "0.00" else cash.formatNumberWithGrouping().ensureTwoDecimals().defaultValue(),
        unrealizedProfit = unrealizedProfit.formatNumberWithGrouping().ensureTwoDecimals().prefixPositiveSign().defaultValue(),
        realizedProfit = realizedProfit.formatNumberWithGrouping().ensureTwoDecimals().prefixPositiveSign().defaultValue()
    )
}
