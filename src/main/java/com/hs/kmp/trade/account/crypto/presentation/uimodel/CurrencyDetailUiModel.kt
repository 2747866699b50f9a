/*
 * Mutable display state for one currency's amounts and freeze items; amount strings show "--"
 * until assigned.
 */
package com.hs.kmp.trade.account.crypto.presentation.uimodel

import bean.QuoteBean

class CurrencyDetailUiModel(
    var cash: String = "--",
    var cashCanWithDraw: String = "--",
    var enableBalance: String = "--",
    var freezeItemList: MutableList<CryptoFreezeItemUiModel>? = null,
    var moneyType: String? = null,
) : QuoteBean
