/*
 * Supplies the column setup for a crypto concept detail list: an ordered map from column key to
 * title string resource, a default sort key, number formats for three columns, and a rise/fall key
 * map. Each getter builds a fresh map on every call, so callers cannot change shared state through
 * them.
 */
package com.bravodex.quotes.crypto.fragment.concept

import com.dordevo.quotes.R
import com.draledor.stock.ui.widget.scroll.IFormat
import com.draledor.stock.ui.widget.scroll.PercentFormat
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder
import com.draledor.stock.ui.widget.scroll.SingleFormat
import com.draledor.stock.ui.widget.scroll.SinglePercentFormat

import java.util.HashMap
import java.util.LinkedHashMap

/**
 * 概念详情列表的列配置
 */
open class MarketCryptoConceptDetailBuilder : ScrollItemBuilder() {

    companion object

    /**
     * Getters with no backing field return the same literal each time, so these keys act as
     * constants shared by all three maps.
     */
    private val highAndLowLimitedKey get() = "highAndLowLimited"
    private val highAndLowKey get() = "highAndLow"

    private val lastPriceKey get() = "lastPrice"
    private val turnOverKey get() = "turnOver"
    private val volumeKey get() = "volume"

    override fun getOrderKey2(): String? {
        return highAndLowLimitedKey
    }

    /**
     * LinkedHashMap keeps insertion order, so the columns come back in exactly the order they are
     * added below, starting with lastPrice.
     */
    override fun getAllItems(): LinkedHashMap<String, Int> {
        val items = LinkedHashMap<String, Int>()

        items[lastPriceKey] = R.string.last_price
        items[highAndLowLimitedKey] = R.string.option_up_down_rate
        items[highAndLowKey] = R.string.option_up_down_amount
        items["speed"] = R.string.market_up_down_speed
        items[volumeKey] = R.string.title_volume
        items[turnOverKey] = R.string.title_turnOver
        items["turnOverRatio"] = R.string.title_turnOverRatio
        items["PE"] = R.string.title_PE_jing
        items["PB"] = R.string.title_sjl
        items["swing"] = R.string.market_zhenfu
        items["comShsVal"] = R.string.title_ltz
        items["totalMarketCap"] = R.string.title_totalMarketCap
        items["relativeRatio"] = R.string.component_stock_turnover_relative_ratio
        items["entrustRatio"] = R.string.component_wb

        return items
    }

    /**
     * Only these three keys get a custom format; every other column key has no entry in the
     * returned map.
     */
    override fun getFormatItems(): MutableMap<String, IFormat> {
        val formatItems = HashMap<String, IFormat>()
        formatItems[highAndLowLimitedKey] = SinglePercentFormat()
        formatItems[highAndLowKey] = SingleFormat()
        formatItems["speed"] = PercentFormat()
        return formatItems
    }

    /**
     * lastPrice, highAndLowLimited and highAndLow all map to the highAndLow key.
     */
    override fun getRiseFallItems(): MutableMap<String, String> {
        val items = HashMap<String, String>()
        items[lastPriceKey] = highAndLowKey
        items[highAndLowLimitedKey] = highAndLowKey
        items[highAndLowKey] = highAndLowKey
        return items
    }
}
