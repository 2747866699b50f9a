/*
 * Carries a sell price string, two nullable integer price-type codes and a price name.
 */
package com.hs.kmp.biz.quote.option.bean

import bean.QuoteBean

data class SellPriceDisplay(
    val sellPrice: String? = null,
    val priceType: Int? = null,
    val iOSPriceType: Int? = null,
    val priceName: String? = null
):QuoteBean
