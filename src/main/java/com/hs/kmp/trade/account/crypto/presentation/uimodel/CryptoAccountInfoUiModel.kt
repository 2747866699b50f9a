/*
 * Holds a crypto account's values for display, with amounts defaulting to "--" until they are
 * filled in. It derives the account suffix and the currency name from other fields, and looks up
 * per-currency detail through detailMap, which gives null when detailMap is absent.
 */
package com.hs.kmp.trade.account.crypto.presentation.uimodel

import bean.QuoteBean
import com.hs.kmp.biz.ext.defaultValue
import com.hs.kmp.biz.common.constant.CurrencyType

data class CryptoAccountInfoUiModel(
    val accountId: String = "",
    val currencyType: CurrencyType? = null,
    val netAsset: String = "--",
    val totalMV: String = "--",
    var cash: String = "--",
    var totalFreezeAmount: String = "--",
    var totalFreezeAmountRaw: String? = null,
    val totalFreezeAmountClickable: Boolean = false,
    val cashCanWithDraw: String = "--",
    val detailMap: CryptoCurrencyAssetUiModel? = null,
) : QuoteBean {
    /**
     * takeLast(4) returns the whole id when it has fewer than four characters, so "12" stays "12".
     */
    val accountNoSuffix: String get() = accountId.takeLast(4).defaultValue()
    val currencyName: String get() = currencyType?.currencyName.defaultValue()

    fun getDetailOfCurrency(currencyCode: String): CurrencyDetailUiModel? {
        return detailMap?.getDetail(currencyCode)
    }
}
