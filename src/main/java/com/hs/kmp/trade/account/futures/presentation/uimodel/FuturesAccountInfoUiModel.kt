/*
 * Holds display-ready values for a futures account screen. Amounts are preformatted strings that
 * read "--" until filled, per-currency breakdowns are lists of item models, and two computed
 * properties derive short labels from the account id and currency.
 */
package com.hs.kmp.trade.account.futures.presentation.uimodel

import com.hs.kmp.biz.ext.defaultValue
import com.hs.kmp.biz.common.constant.CurrencyType
import model.QuoteBean

/**
 * As a data class, updates go through copy(), and any field not passed keeps its default.
 */
data class FuturesAccountInfoUiModel(
    val accountId: String = "",
    val currencyType: CurrencyType? = null,
    val netAsset: String = "--",
    val unrealizedPL: String = "--",
    val realizedPL: String = "--",
    val totalFreezeAmount: String = "--",
    val totalFreezeAmountClickable: Boolean = false,
    val enableBalance: String = "--",
    val initialMargin: String = "--",
    val maintenanceMargin: String = "--",
    val marginCall: String = "--",
    val marginStatus: String? = null,
    val riskStatusText: String = "--",
    val frozenDeposit: String = "--",
    val frozenFee: String = "--",
    val frozenFundTransfer: String = "--",
    val cashDetailTotal: String = "--",
    val withdrawableCashTotal: String = "--",
    val cashDetailItems: List<FuturesCurrencyAmountUiModel> = emptyList(),
    val withdrawableItems: List<FuturesCurrencyAmountUiModel> = emptyList(),
    val fundInfoItemList: List<FuturesFundInfoItemUiModel>? = null
) : QuoteBean {
    /**
     * Takes the last four characters, so "12345678" gives "5678". An id shorter than four comes
     * back whole, and an empty id gives an empty string before defaultValue().
     */
    val accountNoSuffix: String
        get() = accountId.takeLast(4).defaultValue()

    /**
     * A null currencyType makes the chain null, and defaultValue() then turns that result into a
     * non-null String.
     */
    val currencyName: String
        get() = currencyType?.currencyName.defaultValue()
}
