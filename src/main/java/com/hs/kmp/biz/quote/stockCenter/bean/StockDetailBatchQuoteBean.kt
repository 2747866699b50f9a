package com.hs.kmp.biz.quote.stockCenter.bean

import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so decoding tolerates either key being absent.
 */
@Serializable
class StockDetailBatchQuoteBean(
    private val securityCode: String? = null,
    val jsonObject: StockDetailQuoteBean? = null
) {
    /**
     * The quote held under jsonObject, with the batch entry's securityCode where the quote has none.
     */
    fun toQuoteBean(): StockDetailQuoteBean? = jsonObject?.also {
        if (it.securityCode.isNullOrBlank()) it.securityCode = securityCode
    }
}
