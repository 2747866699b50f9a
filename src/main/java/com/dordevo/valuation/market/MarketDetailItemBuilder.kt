/*
 * Supplies the column keys, title string resources and number formats for one horizontally
 * scrolling valuation table, with the column order set by the chosen position. getAllItems and
 * getFormatItems both start from the base builder's maps and add entries under the same string
 * keys, so a key's title and its format line up only while both methods use the same field.
 * Position 0 leads with the pe columns, 1 with the pb columns and any other value with the ps
 * columns.
 */
package com.dordevo.valuation.market

import com.dordevo.valuation.R
import com.draledor.stock.ui.widget.scroll.IFormat
import com.draledor.stock.ui.widget.scroll.PercentFormat
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder

/**
 * position is read only when getAllItems runs; MarketListFragment passes its valIndex here, so the
 * table's leading column group follows the selected valuation metric.
 */
class MarketDetailItemBuilder(private var position: Int): ScrollItemBuilder() {

    /**
     * These strings are map keys shared by getAllItems and getFormatItems, so renaming one changes
     * both its title entry and its format entry at the same time.
     */
    var peQuantile = "peQuantile"
    var pbQuantile = "pbQuantile"
    var psQuantile = "psQuantile"

    var pe = "pe"
    var pb = "pb"
    var ps = "ps"

    var netProfitGrowth = "netProfitGrowth"
    var revenueGrowth = "revenueGrowth"

    var roe = "roe"

    /**
     * Returns the base map with nine entries added; because it is a LinkedHashMap, a key it did
     * not hold before goes at the end, in the order the put calls run below, while a key it
     * already held keeps its earlier place.
     */
    override fun getAllItems(): LinkedHashMap<String, Int> {

        val items = super.getAllItems()

        when(position){
            0 ->{
                items[peQuantile] = R.string.qt_val_pe_quantile
                items[pe] = R.string.qt_val_pe
                items[netProfitGrowth] = R.string.qt_val_npg

                items[pbQuantile] = R.string.qt_val_pb_quantile
                items[pb] = R.string.qt_val_pb
                items[roe] = R.string.qt_val_market_header_6

                items[psQuantile] = R.string.qt_val_ps_quantile
                items[ps] = R.string.qt_val_ps
                items[revenueGrowth] = R.string.qt_val_market_header_9

            }
            // Here the pb group comes first, then pe, then ps; pbQuantile is put twice, and the
            // second put only replaces the value, so that key stays at the front.
            1 -> {
                items[pbQuantile] = R.string.qt_val_pb_quantile
                items[pb] = R.string.qt_val_pb
                items[roe] = R.string.qt_val_market_header_6

                items[peQuantile] = R.string.qt_val_pe_quantile
                items[pe] = R.string.qt_val_pe
                items[netProfitGrowth] = R.string.qt_val_npg

                items[pbQuantile] = R.string.qt_val_pb_quantile
                items[psQuantile] = R.string.qt_val_ps_quantile
                items[ps] = R.string.qt_val_ps
                items[revenueGrowth] = R.string.qt_val_market_header_9
            }

            else ->{
                items[psQuantile] = R.string.qt_val_ps_quantile
                items[ps] = R.string.qt_val_ps
                items[revenueGrowth] = R.string.qt_val_market_header_9

                items[peQuantile] = R.string.qt_val_pe_quantile
                items[pe] = R.string.qt_val_pe
                items[netProfitGrowth] = R.string.qt_val_npg

                items[pbQuantile] = R.string.qt_val_pb_quantile
                items[pb] = R.string.qt_val_pb
                items[roe] = R.string.qt_val_market_header_6
            }
        }

        return items
    }

    /**
     * Gives percent formatting to the three quantiles, the two growth values and roe, while pe, pb
     * and ps keep whatever format the base map already holds.
     */
    override fun getFormatItems(): MutableMap<String, IFormat> {

        val formats = super.getFormatItems().toMutableMap()

        formats[peQuantile] = PercentFormat()
        formats[netProfitGrowth] = PercentFormat()
        formats[pbQuantile] = PercentFormat()
        formats[roe] = PercentFormat()
        formats[psQuantile] = PercentFormat()
        formats[revenueGrowth] = PercentFormat()

        return formats
    }
}
