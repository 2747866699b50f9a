/*
 * One currency's cash detail row, with formatted and raw amounts plus a debt flag.
 */
package com.hs.kmp.trade.account.futures.presentation.uimodel

import bean.QuoteBean

data class FuturesCashDetailUiModel(
    val currencyCode: String,
    val amountFormatted: String,
    val isDebt: Boolean = false,
    val amount: String = ""
) : QuoteBean
