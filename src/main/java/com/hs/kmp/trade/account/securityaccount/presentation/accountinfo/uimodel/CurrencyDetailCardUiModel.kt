/*
 * Card data: total value text plus currency rows, defaulting to -- and an empty list.
 */
package com.hs.kmp.trade.account.securityaccount.presentation.accountinfo.uimodel

import bean.QuoteBean

data class CurrencyDetailCardUiModel(
    val totalValue: String = "--",
    val currencyItems: List<CurrencyItemUiModel> = emptyList()
) : QuoteBean
