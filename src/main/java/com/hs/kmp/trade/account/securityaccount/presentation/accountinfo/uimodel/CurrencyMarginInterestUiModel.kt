/*
 * Financing and short interest for one currency as display strings, each defaulting to --.
 */
package com.hs.kmp.trade.account.securityaccount.presentation.accountinfo.uimodel

import bean.QuoteBean

data class CurrencyMarginInterestUiModel(
    val currencyCode: String = "",
    val financingInterest: String = "--",
    val shortInterest: String = "--"
) : QuoteBean
