package com.hs.kmp.biz.trade.assets.presentation.crypto.home

import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.baselib.utils.formatNumberWithGrouping
import com.hs.kmp.baselib.utils.formatPercent
import com.hs.kmp.baselib.utils.formatRoundedSeparated
import com.hs.kmp.baselib.utils.orPlaceholder
import com.hs.kmp.baselib.utils.prefixPositiveSign
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.trade.assets.domain.model.stock.SecurityAsset
import com.hs.kmp.biz.trade.assets.domain.model.stock.SecurityPosition
import com.hs.kmp.biz.trade.assets.presentation.stock.home.HoldingTagUiModel
import com.hs.kmp.biz.trade.assets.presentation.stock.home.StockPositionUiModel

/**
 * Returns a new copy and leaves the receiver unchanged. Fields not set here keep the receiver's
 * values.
 */
fun CryptoAssetUiModel.copyFromDomain(domain: SecurityAsset, currencyCode: String): CryptoAssetUiModel {
    // Amounts are grouped and rounded. Profit and loss values also get a leading plus sign. Any
    // missing value becomes the placeholder.
    return copy(
        currencyCode = currencyCode,
        netAsset = formatRoundedSeparated(domain.netAsset).orPlaceholder(),
        totalMarketValue = formatRoundedSeparated(domain.totalMV).orPlaceholder(),
        cash = formatRoundedSeparated(domain.cash).orPlaceholder(),
        totalProfitLoss = prefixPositiveSign(formatRoundedSeparated(domain.positionProfitLoss)).orPlaceholder(),
        totalProfitLossToday = prefixPositiveSign(formatRoundedSeparated(domain.todayProfitLoss)).orPlaceholder(),
        positionProfitLossRatio = prefixPositiveSign(domain.todayProfitLossRatio.formatPercent()).orPlaceholder(),
        cashHK = formatRoundedSeparated(domain.getCashByKey(CurrencyType.HKD.code)).orPlaceholder(),
        cashUS = formatRoundedSeparated(domain.getCashByKey(CurrencyType.USD.code)).orPlaceholder(),
        totalFreezeAmount = formatRoundedSeparated(domain.totalFreezeAmount).orPlaceholder(),
    )
}


/**
 * The caller supplies the displayed positionRatio. The position's own ratio only feeds
 * positionRatioVal, with "%" stripped. A null supportMarginFlag counts as false.
 */
fun SecurityPosition.toUiModel(
    positionRatio: String?,
    supportMarginFlag: Boolean? = null,
): StockPositionUiModel {
    // The *Val fields keep the raw unformatted values next to the display strings. A
    // positionStatus that is not an integer gives a null statusVal. Rows always start collapsed.
    return StockPositionUiModel(
        stockName = stockName.orPlaceholder(),
        stockCode = stockCode.orPlaceholder(),
        dataType = dataType,
        securityType = securityType,
        exchangeType = exchangeType,
        positionQuantity = formatNumberWithGrouping(positionQuantity).orPlaceholder(),
        // no cost price is shown for an empty position
        costPrice = (if (StringParsers.parseDouble(positionQuantity) == 0.0) "" else costPrice).orPlaceholder(),
        supportHsgtFlag = fromStockCode,
        isNotSupportHSGT = isNotSupportHSGT,
        holdingTagList = holdingTag?.map { HoldingTagUiModel(it.code, it.value, ) },
        currencyCode = currencyCode,
        status = status,
        lastPrice = lastPrice.orPlaceholder(),
        isDelayTime = isDelayTime,
        marketValue = formatRoundedSeparated(value = marketValue).orPlaceholder(),
        todayPL = prefixPositiveSign(formatRoundedSeparated(value = todayPL)).orPlaceholder(),
        positionPL = prefixPositiveSign(formatRoundedSeparated(value = positionPL)).orPlaceholder(),
        positionPLRatio = prefixPositiveSign(value = positionPLRatio.formatPercent()).orPlaceholder(),
        positionRatio = positionRatio,
        supportMarginFlag = supportMarginFlag == true,
        isNightMarket = isNightMarket,
        expireDate = expireDate,
        lastTradeDate = lastTradeDate,
        isPM = isAMAmSettleType,
        lastPriceVal = lastPrice,
        positionPLRatioVal = positionPLRatio,
        costPriceVal = costPrice,
        positionPLVal = positionPL,
        positionQuantityVal = positionQuantity,
        statusVal = positionStatus?.toIntOrNull(),
        todayPLVal = todayPL,
        marketValueVal = marketValue,
        positionRatioVal = this.positionRatio?.replace("%", ""),
        isExpanded = false,
    )
}
