/*
 * Holds an optional CurrencyDetail for each of the HKD and USD fields, both null by default.
 */
package com.hs.kmp.biz.trade.assets.domain.model.stock

import bean.QuoteBean

data class CryptoCurrencyAsset(
    var HKD: CurrencyDetail? = null,
    var USD: CurrencyDetail? = null
) : QuoteBean
