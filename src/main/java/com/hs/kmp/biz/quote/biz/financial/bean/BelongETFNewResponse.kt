/*
 * Serializable response with a nullable list of BelongETFNewBean entries and two nullable strings.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
class BelongETFNewResponse : QuoteBean {

    /**
     * Null and empty differ: null means no list arrived.
     */
    var holdings: List<BelongETFNewBean>? = null

    var num: String? = null

    var lastHoldingsDate: String? = null

}
