/*
 * Converts domain risk data and pre-close quantity records into display models. Monetary values
 * are rounded and grouped into display strings. Raw values are kept next to them where later
 * requests or logic need them. The pre-close mapping picks name, subtitle and quantity text
 * depending on whether the security is an option, and for other securities on the app language.
 */
package com.hs.kmp.trade.account.securityaccount.presentation.risklevel.uimodel

import com.hs.kmp.baselib.config.HSConfig
import com.hs.kmp.baselib.config.HSLang
import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.baselib.utils.orDefault
import com.hs.kmp.baselib.utils.withSuffix
import com.hs.kmp.baselib.utils.formatNumberWithGrouping
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.util.SecurityTypeChecker
import com.hs.kmp.trade.account.securityaccount.domain.risklevel.model.StcokRiskLevelData
import com.hs.kmp.trade.account.securityaccount.domain.risklevel.model.StockPreCloseQuantity
import com.hs.kmp.trade.account.securityaccount.presentation.accountinfo.uimodel.mapRiskStatusText
import com.dordevo.trade.common.utils.OptionFourElement

fun StcokRiskLevelData.toRiskLevelUiModel(): SecurityRiskLevelUiModel {
    // Each amount is rounded to two decimals before grouping, for example 1234.567 becomes
    // 1234.57, and a null result becomes an empty string. The risk status text exists only when
    // marginAccStatus parses as an integer.
    return SecurityRiskLevelUiModel(
        netAsset = totalNetAssetsValue.roundToTwoDecimals().formatNumberWithGrouping().orEmpty(),
        totalMV = totalMarketCap.roundToTwoDecimals().formatNumberWithGrouping()
            .orEmpty(),
        leverageRatio = leverageRatio,
        leverageRatioShow = leverageRatio.withSuffix("%").orDefault(),
        marginAccStatus = marginAccStatus,
        riskStatusText = marginAccStatus?.toIntOrNull()?.let { mapRiskStatusText(it) }.orEmpty(),
        statusPercent = statusPercent,
        netAssetRiskControl = netAssetsValue.roundToTwoDecimals().formatNumberWithGrouping()
            .orEmpty(),
        securitiesAccAssets = securitiesAccAssets.roundToTwoDecimals().formatNumberWithGrouping()
            .orEmpty(),
        thirdFundDiscount = thirdFundDiscount.roundToTwoDecimals().formatNumberWithGrouping()
            .orEmpty(),
        originalMarginCallRaw = originalMarginCall,
        marginCall = marginCall.roundToTwoDecimals().formatNumberWithGrouping()
            .orEmpty(),
        totalInitMargin = totalInitMargin.roundToTwoDecimals().formatNumberWithGrouping()
            .orEmpty(),
        totalMaintenMargin = totalMaintenMargin.roundToTwoDecimals().formatNumberWithGrouping()
            .orEmpty(),
    )
}

/**
 * Display fields are derived here while the raw name, code and quantity are copied through
 * unchanged.
 */
fun StockPreCloseQuantity.toRiskPreCloseUiModel(): StockPreCloseQuantityUiModel {
    val optionFourElement = OptionFourElement(stockName)
    // This option check drives the choice of name, subtitle and quantity text below.
    val isOption = SecurityTypeChecker.isOption(StringParsers.parseLong(securityType))
    val stockNameTemp = if (isOption) {
        // For options the shown name comes from the OptionFourElement built from stockName, not
        // from the localized name fields.
        optionFourElement.getUnderlyingWithType()
    } else {
        // An English name is used only for the EN language and when it is non-empty. A ZH_HK name
        // is used the same way. Otherwise stockName is shown, with nameGb only when stockName is
        // null.
        if (HSConfig.lang == HSLang.EN && englishName.isNullOrEmpty()
                .not()
        ) {
            englishName
        } else if (HSConfig.lang == HSLang.ZH_HK && nameGccs.isNullOrEmpty()
                .not()
        ) {
            nameGccs
        } else {
            stockName ?: nameGb
        }
    }
    // Options show expiry and strike as the subtitle, and other securities show the stock code.
    val subtitle = if (isOption) optionFourElement.getExpiryStrike() else stockCode
    val quantityText = preCloseQuantity.formatNumberWithGrouping()
    // Options wrap the grouped quantity in a localized string through its "quantity" placeholder.
    // Other securities show the grouped number alone.
    val releaseText = if (isOption) {
        toLocal(MR.strings.trade_app_1000_1_76, mapOf("quantity" to quantityText))
    } else {
        quantityText
    }
    // Both the raw and the display variants are stored, so callers can use the raw values without
    // reparsing the formatted text.
    return StockPreCloseQuantityUiModel(
        stockName = stockName,
        stockNameShow = stockNameTemp,
        stockCode = stockCode,
        stockCodeShow = subtitle,
        preCloseQuantity = preCloseQuantity,
        preCloseQuantityShow = releaseText,
        releaseMarginAmount = releaseMarginAmount,
        dataType = dataType,
        exchangeType = exchangeType
    )
}
