/*
 * Pairs an optional TradeQuoteBean and an optional temp string as a QuoteBean.
 */
package com.hs.kmp.biz.quote.biz.trade

import model.QuoteBean

class TradeQuoteBeanWrapper(
    val bean: TradeQuoteBean? = null,
    val temp: String? = null,
) : QuoteBean
