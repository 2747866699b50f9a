/*
 * A mutable balance record for one money type, with an optional list of freeze items; every field
 * may be null.
 */
package com.hs.kmp.trade.account.crypto.domain.model

import bean.QuoteBean

class CurrencyDetail(
    var cash: String? = null,
    var cashCanWithDraw: String? = null,
    var enableBalance: String? = null,
    var freezeItemList: List<CryptoFreezeItem>? = null,
    var moneyType: String? = null
) : QuoteBean
