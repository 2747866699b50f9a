/*
 * Maps crypto account domain models into UI models, turning numeric values into rounded, grouped
 * display strings that are then passed through defaultValue. The public entry points build the
 * account info, the asset summary and the per-position models. The account-info path also descends
 * through the private mappers, from the currency asset to each currency detail and on to its
 * freeze items. Profit and loss values get a positive-sign prefix, and ratios are rendered as
 * percentages.
 */
package com.hs.kmp.trade.account.crypto.presentation.uimodel

import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.baselib.utils.formatNumberWithGrouping
import com.hs.kmp.baselib.utils.formatRoundedSeparated
import com.hs.kmp.biz.ext.defaultValue
import com.hs.kmp.baselib.utils.prefixPositiveSign
import com.hs.kmp.baselib.utils.formatAsPercent
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.cryptocurrency.CryptoCurrencyInfo
import com.hs.kmp.trade.account.crypto.domain.model.CryptoAsset
import com.hs.kmp.trade.account.crypto.domain.model.CryptoCurrencyAsset
import com.hs.kmp.trade.account.crypto.domain.model.CryptoCurrencyDetail
import com.hs.kmp.trade.account.crypto.domain.model.CryptoFreezeItem
import com.hs.kmp.trade.account.crypto.domain.model.CryptoPosition
import com.hs.kmp.trade.account.crypto.domain.model.CurrencyDetail
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.formatPercentRatio

// region AccountInfo

/**
 * Converts a [CryptoAsset] to [CryptoAccountInfoUiModel].
 */
fun CryptoAsset.toAccountInfoUiModel(): CryptoAccountInfoUiModel {
    // Null when detailMap is null, so the account info then carries no per-currency breakdown.
    val currencyAssetUiModel = detailMap?.toUiModel()

    // Check if any currency has freeze items
    val hasFreezeItems = detailMap?.currencyDetails?.any {
        // A currency counts only if its freeze list is non-null and non-empty. A null detailMap
        // yields false.
        !it.detail.freezeItemList.isNullOrEmpty()
    } ?: false

    // The unformatted freeze amount is kept next to its formatted string. Clickability comes only
    // from hasFreezeItems, not from the size of the amount.
    return CryptoAccountInfoUiModel(
        accountId = accountId,
        currencyType = currencyType,
        netAsset = netAsset.formatRoundedSeparated().defaultValue(),
        totalMV = totalMV.formatRoundedSeparated().defaultValue(),
        cash = cash.formatRoundedSeparated().defaultValue(),
        totalFreezeAmount = totalFreezeAmount.formatRoundedSeparated().defaultValue(),
        totalFreezeAmountRaw = totalFreezeAmount,
        totalFreezeAmountClickable = hasFreezeItems,
        cashCanWithDraw = cashCanWithDraw.formatRoundedSeparated().defaultValue(),
        detailMap = currencyAssetUiModel,
    )
}

// endregion

// region Asset

/**
 * Converts a [CryptoAsset] to [CryptoAssetUiModel].
 */
fun CryptoAsset.toUiModel(): CryptoAssetUiModel {
    // Extract HKD and USD cash amounts
    val cashHKD = detailMap?.getDetail(CurrencyType.HKD.code)?.cash
    // Each lookup is null when detailMap is null or has no entry for that code. That null then
    // goes through the same format and defaultValue chain as the other fields.
    val cashUSD = detailMap?.getDetail(CurrencyType.USD.code)?.cash

    // Unlike the account info, this summary adds signed profit and loss and a percentage ratio. It
    // leaves out cashCanWithDraw and the per-currency detail map.
    return CryptoAssetUiModel(
        currencyCode = currencyType?.code,
        netAsset = netAsset.formatRoundedSeparated().defaultValue(),
        totalMV = totalMV.formatRoundedSeparated().defaultValue(),
        cash = cash.formatRoundedSeparated().defaultValue(),
        positionPL = positionProfitLoss.formatRoundedSeparated().prefixPositiveSign().defaultValue(),
        todayPL = todayProfitLoss.formatRoundedSeparated().prefixPositiveSign().defaultValue(),
        todayPLRatio = todayProfitLossRatio.formatAsPercent().prefixPositiveSign().defaultValue(),
        hkdCash = cashHKD.formatRoundedSeparated().defaultValue(),
        usdCash = cashUSD.formatRoundedSeparated().defaultValue(),
        totalFreezeAmount = totalFreezeAmount.formatRoundedSeparated().defaultValue(),
    )
}

// endregion

// region Position

/**
 * Converts a [CryptoPosition] to [CryptoPositionUiModel].
 */
fun CryptoPosition.toUiModel(isHideInfo: Boolean? = null): CryptoPositionUiModel {
    // The display code is the tradeCode of a CryptoCurrencyInfo built from dataType, code and
    // name. stockCode itself keeps the raw code.
    val displayCode = CryptoCurrencyInfo.from(
        dataType = this.dataType.toString(),
        code = this.stockCode,
        name = this.stockName,
    ).tradeCode

    return CryptoPositionUiModel(
        stockName = this.stockName.defaultValue(),
        stockCode = this.stockCode.defaultValue(),
        showStockCode = displayCode,
        dataType = this.dataType,
        // Crypto positions always use the CRYPTO_HBL exchange type
        exchangeType = ExchangeType.CRYPTO_HBL.code,
        currencyCode = this.currency,
        positionQuantity = formatNumberWithGrouping(this.positionQuantity).defaultValue(),
        // It is an empty string when the position quantity is zero.
        costPrice = (if (StringParsers.toDouble(this.positionQuantity) == 0.0) "" else this.costPrice).defaultValue(),
        lastPrice = this.lastPrice.defaultValue(),
        marketValue = this.marketValue.formatRoundedSeparated().defaultValue(),
        todayPL = this.todayPL.formatRoundedSeparated().prefixPositiveSign().defaultValue(),
        positionPL = this.positionPL.formatRoundedSeparated().prefixPositiveSign().defaultValue(),
        positionPLRatio = this.positionPLRatio.formatAsPercent().prefixPositiveSign().defaultValue(),
        positionRatio = formatPercentRatio(this.positionRatio),
        isHideInfo = isHideInfo,
    )
}

// endregion

// region Currency

/**
 * Converts a [CurrencyDetail] to [CurrencyDetailUiModel].
 */
private fun CurrencyDetail.toCurrencyDetailUiModel(): CurrencyDetailUiModel {
    // freezeItemList stays null when the source list is null. Otherwise each item is mapped and
    // collected into a new mutable list.
    return CurrencyDetailUiModel(
        cash = this.cash.formatRoundedSeparated().defaultValue(),
        cashCanWithDraw = this.cashCanWithDraw.formatRoundedSeparated().defaultValue(),
        enableBalance = this.enableBalance.formatRoundedSeparated().defaultValue(),
        freezeItemList = this.freezeItemList?.map { it.toUiModel() }?.toMutableList(),
        moneyType = this.moneyType,
    )
}

/**
 * Converts a [CryptoCurrencyDetail] to [CryptoCurrencyDetailUiModel].
 */
private fun CryptoCurrencyDetail.toUiModel(): CryptoCurrencyDetailUiModel {
    // The currency code is copied as is, and only the nested detail is formatted.
    return CryptoCurrencyDetailUiModel(
        currencyCode = this.currencyCode,
        detail = this.detail.toCurrencyDetailUiModel(),
    )
}

/**
 * Converts a [CryptoCurrencyAsset] to [CryptoCurrencyAssetUiModel].
 */
private fun CryptoCurrencyAsset.toUiModel(): CryptoCurrencyAssetUiModel {
    // Each currency detail is mapped in its original order.
    return CryptoCurrencyAssetUiModel(
        currencyDetails = this.currencyDetails.map { it.toUiModel() },
    )
}

// endregion

// region Freezing

/**
 * Converts a [CryptoFreezeItem] to [CryptoFreezeItemUiModel].
 */
private fun CryptoFreezeItem.toUiModel(): CryptoFreezeItemUiModel {
    // itemValue is formatted but not passed through defaultValue, unlike the other amounts here,
    // so the output of formatRoundedSeparated reaches the UI model directly.
    return CryptoFreezeItemUiModel(
        itemType = this.itemType,
        itemName = this.itemName,
        itemValue = this.itemValue.formatRoundedSeparated(),
    )
}

// endregion
