/*
 * Serializable quote bean carrying an optional remark and stock description.
 */
package com.hs.kmp.biz.quote.stockCenter.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
class StockAliasBean: QuoteBean {
    var remark: String? = null
    var stockDesc: String? = null
}
