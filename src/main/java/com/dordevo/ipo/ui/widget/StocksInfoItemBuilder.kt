/*
 * Configures a ScrollItemBuilder for new-stock info columns. It gives the ordered
 * key-to-title-resource map, the keys shown with SinglePercentFormat, and, for five keys, the key
 * that getRiseFallItems pairs them with. Every key in the format and rise/fall maps also appears
 * in getAllItems.
 */
package com.dordevo.ipo.ui.widget

import com.dordevo.ipos.R
import com.draledor.stock.ui.widget.scroll.IFormat
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder
import com.draledor.stock.ui.widget.scroll.SinglePercentFormat

import java.util.LinkedHashMap

class StocksInfoItemBuilder : ScrollItemBuilder() {
    init {
        // The starting orderKey is listingDate, which is the first key in getAllItems.
        orderKey = "listingDate"
    }

    override fun getAllItems(): LinkedHashMap<String, Int> {
        // linkedMapOf keeps insertion order, so iteration follows the order listed here. The other
        // two maps are unordered hash maps, which only matters if they are iterated rather than
        // looked up by key.
        return linkedMapOf(
            "listingDate" to R.string.qt_listing_date,
            "firstHighLowLimited" to R.string.ipo_first_day_chg_rate,
            "preIpoHighLowLimited" to R.string.qt_newstock_gray_chg,
            "issuePrice" to R.string.qt_issue_price,
            "oneLotSuccessRate" to R.string.qt_ipo_selection_index_success_rate,
            "totalHighLowLimited" to R.string.ipo_total_chg_rate,
            "lastPrice" to R.string.stock_current_price,
            "highAndLowLimited" to R.string.ipo_chg_rate,
            "totalMarketCap" to R.string.ipo_total_value
        )
    }

    override fun getFormatItems(): Map<String, IFormat> {
        // Keys not listed here, such as issuePrice, lastPrice and totalMarketCap, get no format
        // entry.
        return hashMapOf(
            "firstHighLowLimited" to SinglePercentFormat(),
            "preIpoHighLowLimited" to SinglePercentFormat(),
            "totalHighLowLimited" to SinglePercentFormat(),
            "highAndLowLimited" to SinglePercentFormat(),
            "oneLotSuccessRate" to SinglePercentFormat()
        )
    }

    override fun getRiseFallItems(): Map<String, String> {
        return hashMapOf(
            "firstHighLowLimited" to "firstHighLowLimited",
            "preIpoHighLowLimited" to "preIpoHighLowLimited",
            "totalHighLowLimited" to "totalHighLowLimited",
            "lastPrice" to "highAndLowLimited",
            "highAndLowLimited" to "highAndLowLimited"
        )
    }

    companion object
}
