/*
 * Turns the raw string fields of StockQuoteBean and StockBasicQuoteBean into display text for
 * quote screens. Most extensions return "--" when the receiver is null or when the formatter
 * yields null. When MarketTypeChecker.isCrypto(dataType) is true, values go through
 * CryptocurrencyUtil keyed by securityCode; other markets use the baselib formatters. showByTag is
 * the tag-driven entry point: the private valueByTag maps a field tag to a raw field or a *Show
 * formatter, and showByTag turns null or blank results into "--". The 52-week and all-time
 * extremes are widened with the current session's high or low before formatting; no state is
 * shared between calls.
 */
package com.hs.kmp.biz.quote.biz.basic

import com.hs.kmp.baselib.utils.HSDecimal
import com.hs.kmp.baselib.utils.HSMathUtils
import com.hs.kmp.baselib.utils.appendUnit
import com.hs.kmp.baselib.utils.formatCompactRounded
import com.hs.kmp.baselib.utils.formatCompactSigned
import com.hs.kmp.baselib.utils.formatPercent
import com.hs.kmp.baselib.utils.formatProfitLoss
import com.hs.kmp.baselib.utils.formatRule_0
import com.hs.kmp.baselib.utils.prefixPositiveSign
import com.hs.kmp.baselib.utils.roundToThreeDecimals
import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.hs.kmp.baselib.utils.toDoubleOrZero
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.calculation.QuoteCalculate
import com.hs.kmp.biz.calculation.abs2
import com.hs.kmp.biz.calculation.toBigDecimalOrNull
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.cryptocurrency.CryptocurrencyUtil
import com.hs.kmp.biz.quote.stockCenter.bean.StockBasicQuoteBean
import com.hs.kmp.biz.quote.stockCenter.bean.StockQuoteBean
import com.hs.kmp.biz.util.MarketTypeChecker
import com.ionspin.kotlin.bignum.decimal.BigDecimal

/**
 * 股票状态描述
 */
fun StockQuoteBean?.stockStatusDescr(): String? {
    val stockStatus = this?.stockStatus
    val statusText = when (stockStatus) {
        "2" -> MR.strings.trade_app_1000_1_65.toLocal()
        "4" -> MR.strings.trade_app_1000_1_66.toLocal()
        else -> ""
    }
    var tradeText = ""
    if (this?.tradeStatus == "3") {
        tradeText = MR.strings.trade_app_1000_1_64.toLocal()
    }
    // Status "0" or "3" (and also a null receiver, whose status is null) decides the branch. For
    // "0" or "3" the trade text is shown, which is set only when tradeStatus is "3". Any other
    // status shows statusText, which is empty unless the status is "2" or "4". So status "1" gives
    // "", and a null receiver also gives "" rather than "--".
    return if (this?.stockStatus != "0" && this?.stockStatus != "3") statusText else tradeText
}

// 按字段标识取对应的展示值
private fun StockBasicQuoteBean?.valueByTag(tag: String?): String? {
    // Null receiver, null tag and unknown tags all give "--". A matched raw field may still be
    // null or blank, which showByTag normalizes.
    if (this == null) return "--"
    if (tag == null) return "--"

    // Each tag returns either the raw field unchanged or its *Show formatter, so adding a tag
    // means picking one of the two. The 24h tags use the crypto helpers whatever the dataType is.
    return when (tag) {
        "volume24h" -> volume24hShow()
        "ceilingPrice" -> ceilingPrice
        "firstTradingDay" -> firstTradingDay
        "lastTradingDay" -> lastTradingDay
        "highest52Weeks" -> highest52WeeksShow()
        "lowest52Weeks" -> lowest52WeeksShow()
        "preSettle" -> preSettle
        "toCallPrice" -> toCallPriceShow()
        "impliedVolatilityWarrant" -> impliedVolatilityWarrant
        "floorPrice" -> floorPrice
        "potentialLossRate" -> potentialLossRateShow()
        "returnDaily" -> returnDaily
        "dividendRatioTTM" -> dividendRatioTTMShow()
        "priceInOut" -> priceInOut
        "dividendTTM" -> dividendTTM
        "highAndLow24h" -> highAndLow24hShow()
        "optionSettlementType" -> optionSettlementType
        "epsTTM" -> epsTTMShow()
        "tenDayRiskRate" -> tenDayRiskRate
        "openInterest" -> openInterestShow()
        "circulatingShares" -> circulatingSharesShow()
        "riskRate" -> riskRate
        "callPrice" -> callPrice
        "entrustRatio" -> entrustRatio
        "impliedVolatility" -> impliedVolatility
        "rating" -> rating
        "contractMultiplier" -> contractMultiplier
        "volumeRatio" -> volumeRatioShow()
        "underlyingPrice" -> underlyingPrice
        "dailyPositionChange" -> dailyPositionChangeShow()
        "volume" -> volumeShow()
        "pbRatio" -> pbRatioShow()
        "highestHistory" -> highestHistoryShow()
        "totalShares" -> totalSharesShow()
        "lowestHistory" -> lowestHistoryShow()
        "peRatio" -> peRatioShow()
        "highAndLowLimited24h" -> highAndLowLimited24hShow()
        "intrinsicValue" -> intrinsicValue
        "fromMTD" -> fromMTD
        "fromYTD" -> fromYTD
        "lowest24h" -> lowest24hShow()
        "turnOver24h" -> turnOver24hShow()
        "nAVPerShare" -> nAVPerShare
        "premium" -> premiumShow()
        "optionExerciseType" -> optionExerciseTypeShow()
        "return3Month" -> return3Month
        "totalMarketCap" -> totalMarketCapShow()
        "tradeCurrency" -> tradeCurrency
        "circulatingMarketCap" -> circulatingMarketCapShow()
        "return6Month" -> return6Month
        "ask" -> ask
        "bid" -> bid
        "eps" -> eps
        "oas" -> oas
        "rho" -> rho
        "beta" -> beta
        "side" -> side
        "vega" -> vega
        "timeValue" -> timeValue
        "maturityYield" -> maturityYield
        "strikePrice" -> strikePrice
        "effectiveLeverage" -> effectiveLeverageShow()
        "delta" -> delta
        "gamma" -> gamma
        "swing" -> swingShow()
        "theta" -> theta
        "water" -> waterShow()
        "leverageRatio" -> leverageRatioShow()
        "turnOver" -> turnOverShow()
        "highest24h" -> highest24hShow()
        "potentialReturnRate" -> potentialReturnRateShow()
        "returnInception" -> returnInception
        "lastFourQuartersProfit" -> lastFourQuartersProfit
        "toDueDate" -> toDueDate
        "lotSize" -> lotSize
        "dividend" -> dividend
        "optionUnderlyingType" -> optionUnderlyingType
        "tenDayReturnRate" -> tenDayReturnRateShow()
        "listingDate" -> listingDate
        "turnOverRatio" -> turnOverRatioShow()
        "toFloorPrice" -> toFloorPriceShow()
        "indexValue" -> indexValue
        "position" -> positionShow()
        "streetGoodRatio" -> streetGoodRatio
        "miniYield" -> miniYield
        "streetGoodQuantity" -> streetGoodQuantityShow()
        "lowestPrice" -> lowestPriceShow()
        "highestPrice" -> highestPriceShow()
        "breakPoint" -> breakPointShow()
        "toCeilingPrice" -> toCeilingPriceShow()
        "returnRisk" -> returnRiskShow()
        "returnType" -> returnType
        "exchangePrice" -> exchangePriceShow()
        "exchangeRatio" -> exchangeRatio
        "optionType" -> optionType
        "tenDayClosePrice" -> tenDayClosePrice
        "openPrice" -> openPriceShow()
        "dueDate" -> dueDate
        "dividendRatio" -> dividendRatioShow()
        "peRatioTTM" -> peRatioTTMShow()
        "return12Month" -> return12Month
        "preClosePrice" -> preClosePriceShow()
        else -> "--"
    }
}

fun StockBasicQuoteBean?.showByTag(tag: String?): String {
    // Both null and whitespace-only values become "--", so callers always get non-blank text.
    val value = valueByTag(tag)
    return if (value.isNullOrBlank()) "--" else value
}

fun StockQuoteBean?.highAndLowShow(): String {
    if (this == null) return "--"
    // Computes the change from preClosePrice using lastPrice, dataType and securityCode from the
    // same bean.
    return lastPrice.highAndLowShow(
        preClosePrice = preClosePrice,
        dataType = dataType,
        securityCode = securityCode
    )
}

fun String?.highAndLowShow(preClosePrice: String?, dataType: String?, securityCode: String?): String {
    // A null price or a blank preClosePrice gives "--" before any arithmetic runs.
    if (this == null) return "--"
    if (preClosePrice.isNullOrBlank()) return "--"
    // For crypto the difference is computed directly and rounded to the pair's tick size. For
    // example, "10.5" minus "10.0" gives "0.5", which is then rounded and passed through
    // prefixPositiveSign. Other markets delegate to QuoteCalculate.highAndLow, and a blank result
    // there becomes "--".
    if (MarketTypeChecker.isCrypto(dataType)) {
        return CryptocurrencyUtil.roundPriceToTickSize(
            HSMathUtils.subtract(this, preClosePrice),
            securityCode
        ).prefixPositiveSign() ?: "--"
    }
    val highAndLow = QuoteCalculate.highAndLow(this, preClosePrice, dataType)
    return if (highAndLow.isBlank()) "--" else highAndLow
}

fun StockQuoteBean?.highAndLowLimitedShow(): String {
    if (this == null) return "--"
    return when {
        highAndLowLimited.isNullOrBlank() -> "--"
        // The first matching branch wins, so a blank value is caught before the market checks run.
        // For bond index types the raw value gets "%" appended through appendUnit instead of going
        // through formatPercent.
        MarketTypeChecker.isBondIndexRef(dataType) || MarketTypeChecker.isBondIndexBbg(dataType) -> { // 显示正负号并写上百分号
            highAndLowLimited.appendUnit("%", "").prefixPositiveSign() ?: "--"
        }

        else -> highAndLowLimited.formatPercent().prefixPositiveSign() ?: "--"
    }
}

fun StockBasicQuoteBean?.volumeShow(): String {
    if (this == null) return "--"
    // Branch order matters: futures are tested before the A-market check, and the first true
    // condition decides the unit.
    return when {
        MarketTypeChecker.isFuturesType(dataType) ->
            volume.formatCompactRounded()?.takeIf { it.isNotBlank() }
                ?.let { it + MR.strings.com_unit_zhang.toLocal() } // 张
        MarketTypeChecker.isAMarket(dataType) ->
            HSMathUtils.divide(volume ?: "", "100").formatCompactRounded()?.takeIf { it.isNotBlank() }
                ?.let { it + MR.strings.com_unit_shou.toLocal() } // 手
        MarketTypeChecker.isUsOption(dataType) ->
            volume.formatCompactRounded()?.takeIf { it.isNotBlank() }
                ?.let { it + MR.strings.com_unit_zhang.toLocal() } // 张
        MarketTypeChecker.isCrypto(dataType) ->
            CryptocurrencyUtil.formatByBaseAssetPrecision(
                volume,
                securityCode
            )
        else ->
            volume.formatCompactRounded()?.takeIf { it.isNotBlank() }
                ?.let { it + MR.strings.com_unit_gu.toLocal() } // 股
    } ?: "--"
}

fun StockBasicQuoteBean?.turnOverShow(): String {
    if (this == null) return "--"
    return when {
        // Crypto turnover is formatted by the pair's tick size; every other market uses
        // formatCompactSigned.
        MarketTypeChecker.isCrypto(dataType) ->
            CryptocurrencyUtil.formatByTickSize(
                turnOver,
                securityCode
            )
        else -> turnOver.formatCompactSigned()
    } ?: "--"
}

fun StockBasicQuoteBean?.turnOverRatioShow(): String {
    if (this == null) return "--"
    return when {
        // A value that already contains "%" is returned as is, so formatPercent never adds a
        // second percent sign. swingShow and premiumShow apply the same rule.
        turnOverRatio?.contains("%") == true -> turnOverRatio
        else -> turnOverRatio.formatPercent()
    } ?: "--"
}

fun StockBasicQuoteBean?.circulatingSharesShow(): String {
    if (this == null) return "--"
    return circulatingShares.formatCompactRounded() ?: "--"
}

fun StockBasicQuoteBean?.circulatingMarketCapShow(): String {
    if (this == null) return "--"
    return circulatingMarketCap.formatCompactSigned() ?: "--"
}

fun StockBasicQuoteBean?.waterShow(): String {
    if (this == null) return "--"
    // The water field is passed through abs2, and a null result becomes "--".
    return water.abs2() ?: "--"
}

fun StockBasicQuoteBean?.swingShow(): String {
    if (this == null) return "--"
    return when {
        swing?.contains("%") == true -> swing
        else -> swing.formatPercent()
    } ?: "--"
}

fun StockBasicQuoteBean?.epsTTMShow(): String {
    if (this == null) return "--"
    if (epsTTM.toDoubleOrZero() < 0.0) {
        return MR.strings.qt_deficit.toLocal()
    }
    return epsTTM.formatProfitLoss() ?: "--"
}

fun StockBasicQuoteBean?.potentialLossRateShow(): String {
    if (this == null) return "--"
    // potentialLossRate, potentialReturnRate, toCallPrice, toCeilingPrice and toFloorPrice all use
    // formatPercent unconditionally, with no check for an existing "%".
    return potentialLossRate.formatPercent() ?: "--"
}

fun StockBasicQuoteBean?.potentialReturnRateShow(): String {
    if (this == null) return "--"
    return potentialReturnRate.formatPercent() ?: "--"
}

fun StockBasicQuoteBean?.toCallPriceShow(): String {
    if (this == null) return "--"
    return toCallPrice.formatPercent() ?: "--"
}

fun StockBasicQuoteBean?.toCeilingPriceShow(): String {
    if (this == null) return "--"
    return toCeilingPrice.formatPercent() ?: "--"
}

fun StockBasicQuoteBean?.toFloorPriceShow(): String {
    if (this == null) return "--"
    return toFloorPrice.formatPercent() ?: "--"
}

fun StockBasicQuoteBean?.effectiveLeverageShow(): String {
    if (this == null) return "--"
    // effectiveLeverage, leverageRatio, exchangePrice, breakPoint and volumeRatio are rounded to
    // two decimals.
    return effectiveLeverage.roundToTwoDecimals() ?: "--"
}

fun StockBasicQuoteBean?.leverageRatioShow(): String {
    if (this == null) return "--"
    return leverageRatio.roundToTwoDecimals() ?: "--"
}

fun StockBasicQuoteBean?.exchangePriceShow(): String {
    if (this == null) return "--"
    return exchangePrice.roundToTwoDecimals() ?: "--"
}

fun StockBasicQuoteBean?.breakPointShow(): String {
    if (this == null) return "--"
    return breakPoint.roundToTwoDecimals() ?: "--"
}

fun StockBasicQuoteBean?.volumeRatioShow(): String {
    if (this == null) return "--"
    return volumeRatio.roundToTwoDecimals() ?: "--"
}

fun StockBasicQuoteBean?.returnRiskShow(): String {
    if (this == null) return "--"
    // returnRisk is the only field here rounded to three decimals.
    return returnRisk.roundToThreeDecimals() ?: "--"
}

fun StockBasicQuoteBean?.dailyPositionChangeShow(): String {
    if (this == null) return "--"
    // dailyPositionChange, openInterest and position are compacted and suffixed with 张, and use
    // the same blank guard as volumeShow.
    return dailyPositionChange.formatCompactRounded()?.takeIf { it.isNotBlank() }
        ?.let { it + MR.strings.com_unit_zhang.toLocal() } ?: "--"
}

fun StockBasicQuoteBean?.openInterestShow(): String {
    if (this == null) return "--"
    return openInterest.formatCompactRounded()?.takeIf { it.isNotBlank() }
        ?.let { it + MR.strings.com_unit_zhang.toLocal() } ?: "--"
}

fun StockBasicQuoteBean?.positionShow(): String {
    if (this == null) return "--"
    return position.formatCompactRounded()?.takeIf { it.isNotBlank() }
        ?.let { it + MR.strings.com_unit_zhang.toLocal() } ?: "--"
}

// 溢价
fun StockBasicQuoteBean?.premiumShow(): String {
    if (this == null) return "--"
    return when {
        premium?.contains("%") == true -> premium
        else -> premium.formatPercent()
    } ?: "--"
}

// 股息率(TTM)
fun StockBasicQuoteBean?.dividendRatioTTMShow(): String {
    if (this == null) return "--"
    return dividendRatioTTM.formatPercent() ?: "--"
}

fun StockBasicQuoteBean?.dividendRatioShow(): String {
    if (this == null) return "--"
    return dividendRatio.formatPercent() ?: "--"
}

fun StockBasicQuoteBean?.tenDayReturnRateShow(): String {
    if (this == null) return "--"
    return tenDayReturnRate.formatPercent() ?: "--"
}

// 期权行权方式（美式/欧式）
fun StockBasicQuoteBean?.optionExerciseTypeShow(): String {
    if (this == null) return "--"
    // Only the codes "A" and "E" map to a localized label; any other code, including null, shows
    // "--".
    return when (optionExerciseType) {
        "A" -> MR.strings.qd_tittle_option_mei.toLocal()
        "E" -> MR.strings.qd_tittle_option_ou.toLocal()
        else -> "--"
    }
}

fun StockBasicQuoteBean?.streetGoodQuantityShow(): String {
    if (this == null) return "--"
    // streetGoodQuantity is compacted without a unit suffix.
    return streetGoodQuantity.formatCompactRounded() ?: "--"
}

fun StockBasicQuoteBean?.openPriceShow(): String {
    // There is no early null return here: a null receiver passes a null dataType to the crypto
    // check and ends in "--" through the elvis. Non-crypto prices are shown raw, with no rounding.
    // preClosePriceShow, highestPriceShow and lowestPriceShow follow the same pattern.
    return when {
        MarketTypeChecker.isCrypto(this?.dataType) ->
            CryptocurrencyUtil.roundPriceToTickSize(
                this?.openPrice,
                this?.securityCode
            )

        else -> this?.openPrice
    } ?: "--"
}

fun StockBasicQuoteBean?.preClosePriceShow(): String {
    return when {
        MarketTypeChecker.isCrypto(this?.dataType) ->
            CryptocurrencyUtil.roundPriceToTickSize(
                this?.preClosePrice,
                this?.securityCode
            )

        else -> this?.preClosePrice
    } ?: "--"
}

fun StockBasicQuoteBean?.highestPriceShow(): String {
    return when {
        MarketTypeChecker.isCrypto(this?.dataType) ->
            CryptocurrencyUtil.roundPriceToTickSize(
                this?.highestPrice,
                this?.securityCode
            )

        else -> this?.highestPrice
    } ?: "--"
}

fun StockBasicQuoteBean?.lowestPriceShow(): String {
    return when {
        MarketTypeChecker.isCrypto(this?.dataType) ->
            CryptocurrencyUtil.roundPriceToTickSize(
                this?.lowestPrice,
                this?.securityCode
            )

        else -> this?.lowestPrice
    } ?: "--"
}

fun StockBasicQuoteBean?.highest52WeeksShow(): String {
    if (this == null) return "--"
    // Starts from the stored 52-week high and replaces it with the session high when the session
    // high is larger.
    var lastPriceTemp = highest52Weeks
    if (!highestPrice.isNullOrBlank()) {
        // Values that fail to parse count as zero. For example, highest52Weeks "12.0" with
        // highestPrice "12.5" shows 12.5, and a null highest52Weeks with highestPrice "3" shows 3.
        val highestPriceTemp = highestPrice?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        val highest52WeeksTemp = highest52Weeks?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        if (highest52WeeksTemp < highestPriceTemp) {
            lastPriceTemp = highestPrice
        }
    }

    // Crypto values are rounded to the tick size; other markets go through formatRule_0 with the
    // dataType, where an empty dataType stands in for null.
    return when {
        MarketTypeChecker.isCrypto(dataType) ->
            CryptocurrencyUtil.roundPriceToTickSize(
                lastPriceTemp,
                securityCode
            )

        else -> lastPriceTemp.formatRule_0(dataType.orEmpty())
    } ?: "--"
}

fun StockBasicQuoteBean?.lowest52WeeksShow(): String {
    if (this == null) return "--"
    var lastPriceTemp = lowest52Weeks
    if (!lowestPrice.isNullOrBlank()) {
        // The comparison is reversed for lows. Because a missing lowest52Weeks counts as zero, a
        // positive session low never replaces it.
        val lowestPriceTemp = lowestPrice?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        val lowest52WeeksTemp = lowest52Weeks?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        if (lowestPriceTemp < lowest52WeeksTemp) {
            lastPriceTemp = lowestPrice
        }
    }
    return when {
        MarketTypeChecker.isCrypto(dataType) ->
            CryptocurrencyUtil.roundPriceToTickSize(
                lastPriceTemp,
                securityCode
            )

        else -> lastPriceTemp.formatRule_0(dataType.orEmpty())
    } ?: "--"
}

fun StockBasicQuoteBean?.highestHistoryShow(): String {
    if (this == null) return "--"
    // Same widening as the 52-week high, but against the all-time high.
    var lastPriceTemp = highestHistory
    if (!highestPrice.isNullOrBlank()) {
        val highestPriceTemp = highestPrice?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        val highestHistoryTemp = highestHistory?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        if (highestHistoryTemp < highestPriceTemp) {
            lastPriceTemp = highestPrice
        }
    }

    return when {
        MarketTypeChecker.isCrypto(dataType) ->
            CryptocurrencyUtil.roundPriceToTickSize(
                lastPriceTemp,
                securityCode
            )
        else -> lastPriceTemp.formatRule_0(dataType.orEmpty())
    } ?: "--"
}

fun StockBasicQuoteBean?.lowestHistoryShow(): String {
    if (this == null) return "--"
    // Same widening as the 52-week low, with the same zero default for a missing lowestHistory.
    var lastPriceTemp = lowestHistory
    if (!lowestPrice.isNullOrBlank()) {
        val lowestPriceTemp = lowestPrice?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        val lowestHistoryTemp = lowestHistory?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        if (lowestPriceTemp < lowestHistoryTemp) {
            lastPriceTemp = lowestPrice
        }
    }

    return when {
        MarketTypeChecker.isCrypto(dataType) ->
            CryptocurrencyUtil.roundPriceToTickSize(
                lastPriceTemp,
                securityCode
            )
        else -> lastPriceTemp.formatRule_0(dataType.orEmpty())
    } ?: "--"
}

fun StockBasicQuoteBean?.highest24hShow(): String {
    // The 24h high and low are always rounded by tick size for securityCode, with no dataType
    // check. A null receiver passes nulls through to CryptocurrencyUtil.
    return CryptocurrencyUtil.roundPriceToTickSize(
        this?.highest24h,
        this?.securityCode
    ) ?: "--"
}

fun StockBasicQuoteBean?.lowest24hShow(): String {
    return CryptocurrencyUtil.roundPriceToTickSize(
        this?.lowest24h,
        this?.securityCode
    ) ?: "--"
}

fun StockBasicQuoteBean?.volume24hShow(): String {
    // The 24h volume uses the base-asset precision and the 24h turnover uses the tick size,
    // matching the crypto branches of volumeShow and turnOverShow.
    return CryptocurrencyUtil.formatByBaseAssetPrecision(
        this?.volume24h,
        this?.securityCode
    ) ?: "--"
}

fun StockBasicQuoteBean?.turnOver24hShow(): String {
    return CryptocurrencyUtil.formatByTickSize(
        this?.turnOver24h,
        this?.securityCode
    ) ?: "--"
}

fun StockBasicQuoteBean?.highAndLow24hShow(): String {
    // The signed 24h change is rounded to the tick size before the sign prefix is added.
    return CryptocurrencyUtil.roundPriceToTickSize(
        this?.highAndLow24h,
        this?.securityCode
    ).prefixPositiveSign() ?: "--"
}

fun StockBasicQuoteBean?.highAndLowLimited24hShow(): String {
    // The 24h percentage change is not checked for an existing "%" before formatPercent runs.
    return this?.highAndLowLimited24h.formatPercent().prefixPositiveSign() ?: "--"
}

// 总市值
fun StockBasicQuoteBean?.totalMarketCapShow(): String {
    if (this == null) return "--"
    // The total market cap is shown raw when non-blank. It gets no compact formatting, unlike
    // circulatingMarketCapShow.
    return when {
        totalMarketCap.isNullOrBlank() -> "--"
        else -> totalMarketCap
    } ?: "--"
}

fun StockBasicQuoteBean?.totalSharesShow(): String {
    if (this == null) return "--"
    // Share counts are compacted without a unit.
    return totalShares.formatCompactRounded() ?: "--"
}

fun StockBasicQuoteBean?.peRatioTTMShow(): String {
    if (this == null) return "--"
    // The PE, PE TTM and PB ratios all go through formatProfitLoss. Unlike epsTTMShow, none of
    // them replaces negative values with the deficit label.
    return peRatioTTM.formatProfitLoss() ?: "--"
}

fun StockBasicQuoteBean?.peRatioShow(): String {
    if (this == null) return "--"
    return peRatio.formatProfitLoss() ?: "--"
}

fun StockBasicQuoteBean?.pbRatioShow(): String {
    if (this == null) return "--"
    return pbRatio.formatProfitLoss() ?: "--"
}

fun StockQuoteBean?.lastPriceShow(): String {
    if (this == null) return "--"
    // Delegates to String?.priceShow with the bean's own dataType and securityCode.
    return lastPrice.priceShow(dataType, securityCode)
}

/** Same as String?.priceShow, with the value as the first argument. */
@JvmName("priceShowOf")
fun priceShow(value: String?, dataType: String?, code: String?): String = value.priceShow(dataType, code)

fun String?.priceShow(dataType: String?, code: String?): String {
    // Blank input gives "--" before any numeric parsing.
    if (this == null || isBlank()) return "--"
    if (MarketTypeChecker.isCrypto(dataType)) {
        return CryptocurrencyUtil.roundPriceToTickSize(this, code) ?: "--"
    }
    // For dataType "20005" the price is reformatted through HSDecimal to two digits with ROUND
    // mode, so "3.14159" becomes "3.14". Every other non-crypto type is returned unchanged.
    return if (dataType == "20005") {
        HSDecimal(this).setDecimalDigits(2, HSDecimal.DecimalType.ROUND).toString()
    } else {
        this
    }
}

fun StockQuoteBean?.tradeStatusDescrShow(): String {
    if (this == null) return "--"
    return when {
        // Crypto uses stockStatusDescr, which can return an empty string. Only null is turned into
        // "--", so an empty description is returned as "".
        MarketTypeChecker.isCrypto(dataType) -> stockStatusDescr()
        else -> tradeStatusDescr
    } ?: "--"
}
