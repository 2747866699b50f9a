/*
 * Serializable watchlist entry that extends StockBaseBean with option-combination legs and extra
 * string fields; the companion constant holds the dataType value marking option combinations.
 */
package com.hs.kmp.biz.watchlist.bean

import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseBean
import kotlinx.serialization.Serializable

@Serializable
class SecurityItem : StockBaseBean() {
    /** 期权组合腿。 */
    var optionLegs: List<WatchlistOptionLeg>? = null
    /**
     * These fields stay null until assigned, and numeric-looking values are held as strings.
     */
    var orderNum: String? = null
    var marketType: String? = null
    var optionDate: String? = null
    var optionPrice: String? = null

    companion object {
        /** 期权组合 dataType */
        const val OPTION_COMPOSE_DATA_TYPE = "20005"
    }
}
