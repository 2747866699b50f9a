/*
 * Mutable serializable quote bean where tradeData holds rows as nullable string arrays and, unlike
 * the two string fields, defaults to null when absent.
 */
package com.hs.kmp.biz.quote.biz.kchart.bean

import base.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class KLineBean(
    var preClosePrice: String? = "",
    var tradeStatus: String? = "",
    var tradeData: ArrayList<Array<String?>?>? = null
) : QuoteBean {


}
