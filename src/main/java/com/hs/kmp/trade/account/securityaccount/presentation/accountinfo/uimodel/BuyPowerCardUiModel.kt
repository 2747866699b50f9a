/*
 * Holds the display data for a buying-power card, where maxBuyPower defaults to "--" and
 * currencyItems defaults to an empty list.
 */
package com.hs.kmp.trade.account.securityaccount.presentation.accountinfo.uimodel

import model.QuoteBean

data class BuyPowerCardUiModel(
    val maxBuyPower:String="--",
    val currencyItems:List<CurrencyItemUiModel> = emptyList()
): QuoteBean
