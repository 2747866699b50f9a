/*
 * Maps domain asset and position objects onto presentation models, turning numbers into display
 * strings. copyFromDomain fills an existing asset model from a SecurityAsset, while toUiModel
 * builds a new stock position model from a SecurityPosition. Money values are rounded and grouped,
 * profit-loss values then get a leading sign, ratios go through formatAsPercent, and every
 * formatted result passes through defaultValue().
 */
package com.hs.kmp.biz.trade.assets.presentation.crypto.home

import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.baselib.utils.formatNumberWithGrouping
import com.hs.kmp.baselib.utils.formatAsPercent
import com.hs.kmp.baselib.utils.formatPercent
import com.hs.kmp.baselib.utils.formatRoundedSeparated
import com.hs.kmp.biz.ext.defaultValue
import com.hs.kmp.baselib.utils.prefixPositiveSign
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.trade.assets.domain.model.stock.SecurityAsset
import com.hs.kmp.biz.trade.assets.domain.model.stock.SecurityPosition
import com.hs.kmp.biz.trade.assets.presentation.stock.home.HoldingTagUiModel
import com.hs.kmp.biz.trade.assets.presentation.stock.home.StockPositionUiModel

/**
 * Properties not named in copy keep the receiver's values, and the receiver itself is not changed.
 * currencyCode comes from the argument, not from domain. HKD and USD cash are read through
 * getCashByKey using the CurrencyType codes.
 */
fun CryptoAssetUiModel.copyFromDomain(domain: SecurityAsset, currencyCode: String): CryptoAssetUiModel {
    // prefixPositiveSign runs after formatRoundedSeparated or formatAsPercent, so it works on the
    // already formatted string rather than the raw number.
    return copy(
        currencyCode = currencyCode,
        netAsset = formatRoundedSeparated(domain.netAsset).defaultValue(),
        totalMV = formatRoundedSeparated(domain.totalMV).defaultValue(),
        cash = formatRoundedSeparated(domain.cash).defaultValue(),
        positionPL = prefixPositiveSign(formatRoundedSeparated(domain.positionProfitLoss)).defaultValue(),
        todayPL = prefixPositiveSign(formatRoundedSeparated(domain.todayProfitLoss)).defaultValue(),
        todayPLRatio = prefixPositiveSign(domain.todayProfitLossRatio.formatAsPercent()).defaultValue(),
        hkdCash = formatRoundedSeparated(domain.getCashByKey(CurrencyType.HKD.code)).defaultValue(),
        usdCash = formatRoundedSeparated(domain.getCashByKey(CurrencyType.USD.code)).defaultValue(),
        totalFreezeAmount = formatRoundedSeparated(domain.totalFreezeAmount).defaultValue(),
    )
}


/**
 * The positionRatio parameter shadows the property: the parameter fills the display field, while
 * positionRatioRaw uses this.positionRatio with every '%' removed, e.g. "12.5%" becomes "12.5".
 * supportMarginFlag ends up true only when true is passed; both null and false give false.
 */
fun SecurityPosition.toUiModel(
    positionRatio: String?,
    supportMarginFlag: Boolean? = null,
): StockPositionUiModel {
    // Each raw field keeps the unformatted source value beside its display string. costPriceRaw
    // always holds costPrice, even when the display cost price is blanked because the quantity
    // parses to exactly 0.0. positionStatus goes through toIntOrNull, so a non-numeric status
    // becomes null. unfolded and isSupportCovered always start false.
    return StockPositionUiModel(
        stockName = stockName.defaultValue(),
        stockCode = stockCode.defaultValue(),
        dataType = dataType,
        securityType = securityType,
        exchangeType = exchangeType,
        positionQuantity = formatNumberWithGrouping(positionQuantity).defaultValue(),
        // no cost price is shown for an empty position
        costPrice = (if (StringParsers.toDouble(positionQuantity) == 0.0) "" else costPrice).defaultValue(),
        fromStockCode = fromStockCode,
        isNotSupportHSGT = isNotSupportHSGT(),
        holdingTag = holdingTag?.map { HoldingTagUiModel(it.code, it.value, ) },
        currencyCode = currencyCode,
        status = status,
        lastPrice = lastPrice.defaultValue(),
        isDelayTime = isDelayTime(),
        marketValue = formatRoundedSeparated(value = marketValue).defaultValue(),
        todayPL = prefixPositiveSign(formatRoundedSeparated(value = todayPL)).defaultValue(),
        positionPL = prefixPositiveSign(formatRoundedSeparated(value = positionPL)).defaultValue(),
        positionPLRatio = prefixPositiveSign(value = positionPLRatio.formatAsPercent()).defaultValue(),
        positionRatio = positionRatio,
        supportMarginFlag = supportMarginFlag == true,
        isNightMarket = isNightMarket,
        expireDateRaw = expireDate,
        lastTradeDateRaw = lastTradeDate,
        isAMAmSettleType = isAMAmSettleType(),
        lastPriceRaw = lastPrice,
        positionPLRatioRaw = positionPLRatio,
        costPriceRaw = costPrice,
        positionPLRaw = positionPL,
        positionQuantityRaw = positionQuantity,
        positionStatusRaw = positionStatus?.toIntOrNull(),
        todayPLRaw = todayPL,
        marketValueRaw = marketValue,
        positionRatioRaw = this.positionRatio?.replace("%", ""),
        unfolded = false,
        isSupportCovered = false,
    )
}
