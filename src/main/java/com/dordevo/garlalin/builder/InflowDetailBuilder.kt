/*
 * Builds the column layout for an inflow detail table: rise/fall rate, consecutive buy days, and
 * net inflow amounts for the current and 5/20/60-day periods. Unlike CapitalBigDataBuilder, the
 * format and coloring maps are built fresh rather than copied from the parent. Text can grow with
 * the user's quote font scale, columns have a fixed width, and sorting starts on fundNetInAmount.
 */
package com.dordevo.garlalin.builder

import com.dordevo.quotes.R
import com.dordevo.widget.manager.FontManager
import com.dordevo.widget.manager.FontType
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.widget.scroll.IFormat
import com.draledor.stock.ui.widget.scroll.MoneyFormat
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder
import com.draledor.stock.ui.widget.scroll.SinglePercentFormat

class InflowDetailBuilder : ScrollItemBuilder() {
    private val riseFallKey = "highAndLowLimited"
    private val buyDaysKey = "buyDays"

    private val netInKey = "fundNetInAmount"
    private val net5dKey = "day5FundNetInAmount"
    private val net20dKey = "day20FundNetInAmount"
    private val net60dKey = "day60FundNetInAmount"


    /**
     * Scales up only. For example, base 12 with scale 1.25 gives 15, truncated by toInt. Any scale
     * of 1 or below keeps the base size, so text never shrinks.
     */
    override fun getTextSize(): Int {
        val scale = FontManager.getScaleFromSp(FontType.QUOTE)
        return if (scale > 1F) {
            (super.getTextSize() * scale).toInt()
        } else {
            super.getTextSize()
        }
    }

    /**
     * Fixed 80dp width for every column, converted to pixels for the current screen density.
     */
    override fun getItemWidth(): Int {
        return 80.dpToPxInt()
    }

    override fun getOrderKey2(): String? {
        return defaultKey
    }

    override fun getAllItems(): LinkedHashMap<String, Int> {
        return LinkedHashMap<String, Int>().apply {
            put(riseFallKey, R.string.option_up_down_rate)
            put(buyDaysKey, R.string.even_buy_days)
            put(netInKey, R.string.capital_net_in)
            put(net5dKey, R.string.qt_strategy_detail_5d_net_inflow)
            put(net20dKey, R.string.qt_strategy_detail_20d_net_inflow)
            put(net60dKey, R.string.qt_strategy_detail_60d_net_inflow)
        }
    }

    /**
     * A single MoneyFormat instance is shared by all four amount columns. buyDays has no format
     * entry.
     */
    override fun getFormatItems(): MutableMap<String, IFormat> {
        return HashMap<String, IFormat>().apply {
            put(riseFallKey, SinglePercentFormat())
            val moneyFormat = MoneyFormat()
            put(netInKey, moneyFormat)
            put(net5dKey, moneyFormat)
            put(net20dKey, moneyFormat)
            put(net60dKey, moneyFormat)
        }
    }

    /**
     * Every column, including buyDays, takes its rise/fall color from its own key's value.
     */
    override fun getRiseFallItems(): MutableMap<String, String> {
        return HashMap<String, String>().apply {
            put(riseFallKey, riseFallKey)
            put(buyDaysKey, buyDaysKey)
            put(netInKey, netInKey)
            put(net5dKey, net5dKey)
            put(net20dKey, net20dKey)
            put(net60dKey, net60dKey)
        }
    }

    private var defaultKey: String? = netInKey

}
