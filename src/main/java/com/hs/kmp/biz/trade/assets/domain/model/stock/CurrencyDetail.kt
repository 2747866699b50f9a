/*
 * Balance figures for one currency, kept as nullable strings, plus an optional list of
 * CryptoFreezeItem entries.
 */
package com.hs.kmp.biz.trade.assets.domain.model.stock

import bean.QuoteBean

class CurrencyDetail(
    var cash: String? = null,
    var cashCanWithDraw: String? = null,
    var enableBalance: String? = null,
    var freezeItemList: List<CryptoFreezeItem>? = null,
    var moneyType: String? = null
) : QuoteBean
