/*
 * Describes the scrolling value columns of an explore stock row: their keys and label resources,
 * which keys use a single percent format, which key is excluded from ordering, and which key
 * supplies each column's rise or fall.
 */
package com.draledor.stock.ui.market.homequotes.explore.base

import com.dordevo.quotes.R
import com.draledor.stock.ui.widget.scroll.IFormat
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder
import com.draledor.stock.ui.widget.scroll.SinglePercentFormat

class ExploreDetailPageStocksBuilder : ScrollItemBuilder() {

    /**
     * LinkedHashMap keeps these five keys in insertion order, with lastPrice first.
     */
    override fun getAllItems(): LinkedHashMap<String, Int> {
        return linkedMapOf(
            "lastPrice" to R.string.market_app_1_22,
            "highAndLowLimited" to R.string.market_app_1_23,
            "fiveDayChange" to R.string.market_app_1_24,
            "twentyDayChange" to R.string.market_app_1_25,
            "yearChange" to R.string.market_app_1_26,
        )
    }

    /**
     * lastPrice has no entry here, so it gets no SinglePercentFormat.
     */
    override fun getFormatItems(): Map<String, IFormat> {
        return mapOf(
            "highAndLowLimited" to SinglePercentFormat(),
            "fiveDayChange" to SinglePercentFormat(),
            "twentyDayChange" to SinglePercentFormat(),
            "yearChange" to SinglePercentFormat(),
        )
    }

    override fun getNeedNotOrderItems(): ArrayList<String> {
        return arrayListOf("lastPrice")
    }

    /**
     * lastPrice takes its rise or fall from highAndLowLimited; every other key maps to itself.
     */
    override fun getRiseFallItems(): Map<String, String> {
        return mapOf(
            "lastPrice" to "highAndLowLimited",
            "highAndLowLimited" to "highAndLowLimited",
            "fiveDayChange" to "fiveDayChange",
            "twentyDayChange" to "twentyDayChange",
            "yearChange" to "yearChange",
        )
    }

    companion object
}
