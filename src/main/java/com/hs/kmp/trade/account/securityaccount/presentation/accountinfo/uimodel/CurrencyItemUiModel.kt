/*
 * One currency row with preformatted amount text; the debt and clickable flags default to false.
 */
package com.hs.kmp.trade.account.securityaccount.presentation.accountinfo.uimodel

import bean.QuoteBean

data class CurrencyItemUiModel(
    val currencyCode: String = "",
    val amount: String = "--",
    val isDebt: Boolean = false,
    val isClickable: Boolean = false
) : QuoteBean
