/*
 * Holds one position tag as an optional code and value pair, typed as a QuoteBean.
 */
package com.hs.kmp.biz.trade.assets.presentation.stock.home

import model.QuoteBean

data class HoldingTagUiModel(
    val code: String? = null,
    val value: String? = null
) : QuoteBean
