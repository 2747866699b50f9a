/*
 * Holds the display strings for a crypto account summary. Field defaults are the placeholder "--"
 * until the mapper fills them. The per-currency helpers pick the HKD or USD detail block and turn
 * one of its amounts into a label that ends with the currency code.
 */
package com.hs.kmp.biz.trade.assets.presentation.crypto.accountinfo

import bean.QuoteBean
import com.hs.kmp.baselib.utils.formatNumberWithGrouping
import com.hs.kmp.biz.ext.defaultValue
import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.trade.assets.presentation.crypto.home.CryptoCurrencyAssetUiModel
import com.hs.kmp.biz.trade.assets.presentation.crypto.home.CurrencyDetailUiModel

/**
 * totalFreezeAmountRaw keeps the unformatted amount next to the formatted totalFreezeAmount, and
 * its default is null rather than "--". Several fields are var, so the model can be changed after
 * it is created.
 */
data class CryptoAccountInfoUiModel(
    val netAsset: String? = "--",
    val totalMV: String? = "--",
    var cash: String? = "--",
    var totalFreezeAmount: String? = "--",
    var totalFreezeAmountRaw: String? = null,
    val totalFreezeAmountClickable: Boolean = false,
    var detailMap: CryptoCurrencyAssetUiModel? = null
) : QuoteBean {

    // Any currency other than USD resolves to the HKD details
    fun getDetailOfCurrency(currencyCode: String): CurrencyDetailUiModel? {
        return if (currencyCode == CurrencyType.USD.code) detailMap?.USD else detailMap?.HKD
    }

    /**
     * The result always ends with a space and the code passed in, even when detailMap is null. For
     * "USD" it ends in " USD", and the amount part falls back through defaultValue.
     */
    fun getCashOfCurrency(currencyCode: String): String {
        val detail = getDetailOfCurrency(currencyCode)
        return detail?.cash.roundToTwoDecimals().formatNumberWithGrouping().defaultValue() + " $currencyCode"
    }

    /**
     * Built the same way as getCashOfCurrency but from cashCanWithDraw, so the same currency
     * fallback and suffix apply.
     */
    fun getCashCanWithDrawOfCurrency(currencyCode: String): String {
        val detail = getDetailOfCurrency(currencyCode)
        return detail?.cashCanWithDraw.roundToTwoDecimals().formatNumberWithGrouping().defaultValue() + " $currencyCode"
    }

    /**
     * Built the same way as getCashOfCurrency but from enableBalance.
     */
    fun getEnableBalanceOfCurrency(currencyCode: String): String {
        val detail = getDetailOfCurrency(currencyCode)
        return detail?.enableBalance.roundToTwoDecimals().formatNumberWithGrouping().defaultValue() + " $currencyCode"
    }
}
