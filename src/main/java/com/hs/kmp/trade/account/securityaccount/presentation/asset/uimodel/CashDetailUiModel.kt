/*
 * Holds one currency's cash balance as a formatted string and a raw string, plus a flag for debt.
 */
package com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel

import quote.QuoteBean

data class CashDetailUiModel(
    val currencyCode: String,
    val currencyName: String,
    val amountFormatted: String,
    val hasDebt: Boolean,
    val amount: String
) : QuoteBean
