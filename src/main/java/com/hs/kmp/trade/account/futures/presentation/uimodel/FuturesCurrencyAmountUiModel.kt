/*
 * Amount in one currency as display text, "--" by default, with a debt flag.
 */
package com.hs.kmp.trade.account.futures.presentation.uimodel

import bean.QuoteBean

data class FuturesCurrencyAmountUiModel(
    val currencyCode: String = "",
    val amount: String = "--",
    val isDebt: Boolean = false
) : QuoteBean
