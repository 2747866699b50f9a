/*
 * Serializable QuoteBean wrapping a list that may be null, as may each of its entries.
 */
package com.hs.kmp.biz.quote.options.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class OptionCombinationDataResp(
    val combOptionDataList: List<OptionCombinationQuoteVo?>? = null
) : QuoteBean
