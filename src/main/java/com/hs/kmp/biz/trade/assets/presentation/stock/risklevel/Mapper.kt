/*
 * Maps stock risk-control domain data to UI models for the risk-level screen. copyFromDomain lays
 * formatted domain values over an existing StockRiskLevelUiModel and leaves the fields it does not
 * set unchanged. toUiModel builds a new PreCloseStockQuantityUiModel from one pre-close position.
 * The display text depends on HSConfig.lang when the call runs and on whether the security is an
 * option.
 */
package com.hs.kmp.biz.trade.assets.presentation.stock.risklevel

import com.hs.kmp.baselib.config.HSConfig
import com.hs.kmp.baselib.config.HSLang
import com.hs.kmp.baselib.utils.formatNumberWithGrouping
import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.baselib.utils.orDefault
import com.hs.kmp.biz.ext.defaultValue
import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.hs.kmp.baselib.utils.withSuffix
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.trade.assets.domain.model.stock.PreCloseStockQuantity
import com.hs.kmp.biz.trade.assets.domain.model.stock.StockRiskControlData
import com.hs.kmp.biz.util.SecurityTypeChecker
import com.dordevo.trade.common.utils.OptionFourElement

/**
 * Amount fields all go through the same round, group and default chain. marginAccStatus,
 * statusPercent and leverageRatio are passed through raw. originalMarginCall stays unformatted
 * next to the formatted marginCall.
 */
fun StockRiskLevelUiModel.copyFromDomain(domain: StockRiskControlData): StockRiskLevelUiModel {
    return copy(
        marginAccStatus = domain.marginAccStatus,
        statusPercent = domain.statusPercent,
        netAssetRiskControl = domain.netAssetsValue.roundToTwoDecimals().formatNumberWithGrouping().defaultValue(),
        securitiesAccAssets = domain.securitiesAccAssets.roundToTwoDecimals().formatNumberWithGrouping().defaultValue(),
        thirdFundDiscount = domain.thirdFundDiscount.roundToTwoDecimals().formatNumberWithGrouping().defaultValue(),
        originalMarginCallRaw = domain.originalMarginCall,
        marginCall = domain.marginCall.roundToTwoDecimals().formatNumberWithGrouping().defaultValue(),
        totalInitMargin = domain.totalInitMargin.roundToTwoDecimals().formatNumberWithGrouping().defaultValue(),
        totalMaintenMargin = domain.totalMaintenMargin.roundToTwoDecimals().formatNumberWithGrouping().defaultValue(),
        netAsset = domain.totalNetAssetsValue.roundToTwoDecimals().formatNumberWithGrouping().defaultValue(),
        totalMV = domain.totalMarketCap.roundToTwoDecimals().formatNumberWithGrouping().defaultValue(),
        leverageRatio = domain.leverageRatio,
        leverageRatioShow = domain.leverageRatio.withSuffix("%").orDefault(),
    )
}

fun PreCloseStockQuantity.toUiModel(): PreCloseStockQuantityUiModel {
    val element = OptionFourElement(stockName)
    // securityType is parsed to a Long before the option check. The element is built from
    // stockName every time but is read only for options.
    val isOption = SecurityTypeChecker.isOption(StringParsers.parseLong(securityType))
    // For non-options, EN uses englishName and ZH_HK uses nameGccs when it is non-empty. Otherwise
    // stockName is used, and nameGb only when stockName is null, not when it is empty.
    val stockNameShow = when {
        isOption -> element.getUnderlyingWithType()
        HSConfig.lang == HSLang.EN && !englishName.isNullOrEmpty() -> englishName
        HSConfig.lang == HSLang.ZH_HK && !nameGccs.isNullOrEmpty() -> nameGccs
        else -> stockName ?: nameGb
    }
    val stockCodeShow = if (isOption) element.getExpiryStrike() else stockCode
    val quantity = preCloseQuantity.formatNumberWithGrouping()
    // Only option quantities are wrapped in the localized template, which fills its quantity
    // placeholder. Other securities show just the grouped number.
    val preCloseQuantityShow = if (isOption) {
        toLocal(MR.strings.trade_app_1000_1_76, mapOf(
            "quantity" to quantity
        ))
    } else {
        quantity
    }
   // The arguments are positional and all String?, so their order must match the constructor's.
   // The raw name, code and quantity stay next to their display forms.
   return PreCloseStockQuantityUiModel(
       stockName, stockNameShow, stockCode, stockCodeShow, preCloseQuantity, preCloseQuantityShow, releaseMarginAmount, dataType, exchangeType
   )
}
