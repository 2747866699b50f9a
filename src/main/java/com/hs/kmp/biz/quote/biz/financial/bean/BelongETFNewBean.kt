/*
 * Serializable QuoteBean with five nullable string fields for one ETF entry; a field absent from
 * decoded input stays null.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
class BelongETFNewBean : QuoteBean {

    var etfCode: String? = null

    var dataType: String? = null

    var shareChange: String? = null

    var portfolioPer: String? = null

    var changeType: String? = null

}
