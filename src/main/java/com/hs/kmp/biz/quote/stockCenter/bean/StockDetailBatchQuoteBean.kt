package com.hs.kmp.biz.quote.stockCenter.bean

import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so decoding tolerates either key being absent.
 */
@Serializable
class StockDetailBatchQuoteBean(
    private val securityCode: String? = null,
    val jsonObject: StockDetailQuoteBean? = null
)
