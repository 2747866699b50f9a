/*
 * Serializable quote bean for ETF data; num and holdingsDate are copied from rawData once at
 * construction, while values starts null.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
class BelongETFResponse(
    val rawData: BelongETFNewResponse?,
) : QuoteBean {
    var values: List<BelongETFBean>? = null
    var num: String? = rawData?.num
    var holdingsDate: String? = rawData?.lastHoldingsDate
}
