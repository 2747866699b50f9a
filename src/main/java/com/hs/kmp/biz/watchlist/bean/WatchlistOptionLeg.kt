/*
 * Serializable bean holding an option leg's nullable code and dataType.
 */
package com.hs.kmp.biz.watchlist.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
class WatchlistOptionLeg : QuoteBean {
    var code: String? = null
    var dataType: String? = null
}
