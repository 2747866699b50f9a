/*
 * Describes the columns of a horizontally scrolling constituent-stock table. getAllItems maps each
 * column key to its title string, and because a LinkedHashMap keeps insertion order, that order is
 * the column order. getFormatItems and getRiseFallItems start from the base class maps and
 * override the entries for a few keys. getOrderKey2 supplies the order key. The public getters let
 * callers name columns without repeating the key strings.
 */
package com.draledor.stock.ui.market.fragment.rank

import com.dordevo.quotes.R
import com.draledor.stock.ui.widget.scroll.IFormat
import com.draledor.stock.ui.widget.scroll.PercentFormat
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder
import com.draledor.stock.ui.widget.scroll.SingleFormat
import com.draledor.stock.ui.widget.scroll.SinglePercentFormat

class ComponentItemBuilder(private val isUS: Boolean) : ScrollItemBuilder() {
    private val lastPriceKey = "lastPrice"
    private val highAndLowLimitedKey = "highAndLowLimited"
    private val highAndLowKey = "highAndLow"
    private val volumeKey = "volume"
    private val turnOverKey = "turnOver"
    private val speedKey = "speed"
    private val fundNetInAmountKey = "fundNetInAmount"
    /**
     * Returned by getOrderKey2 as the order key; it starts as the highAndLowLimited column.
     */
    private var defaultKey: String? = highAndLowLimitedKey

    override fun getOrderKey2(): String? {
        return defaultKey
    }

    override fun getAllItems(): LinkedHashMap<String, Int> = LinkedHashMap<String, Int>().apply {
        put(lastPriceKey, R.string.last_price)
        put(highAndLowLimitedKey, R.string.option_up_down_rate)
        put(highAndLowKey, R.string.option_up_down_amount)
        put(speedKey, R.string.market_up_down_speed)
        put(fundNetInAmountKey, R.string.capital_net_in)
        put(volumeKey, R.string.volume)
        put(turnOverKey, R.string.title_turnOver)
        put("turnOverRatio", R.string.title_turnOverRatio)
        put("PE", R.string.title_PE_jing)
        put("PB", R.string.title_sjl)
        put("swing", R.string.market_zhenfu)
        // The comShsVal column is added only when isUS is false, so a US table has 14 columns and
        // any other has 15.
        if (!isUS) {
            put("comShsVal", R.string.title_ltz)
        }
        put("totalMarketCap", R.string.title_totalMarketCap)
        put("relativeRatio", R.string.component_stock_turnover_relative_ratio)
        put("entrustRatio", R.string.component_wb)

    }

    /**
     * put replaces any formatter the base map already holds for these three keys, and because
     * toMutableMap makes a copy, the base map is left as it was.
     */
    override fun getFormatItems(): MutableMap<String, IFormat> {
        return super.getFormatItems().toMutableMap().apply {
            put(highAndLowLimitedKey, SinglePercentFormat())
            put(highAndLowKey, SingleFormat())
            put(speedKey, PercentFormat())
        }
    }

    /**
     * Last price, highAndLow and highAndLowLimited all take their rise or fall state from
     * highAndLowLimited, while fundNetInAmount uses its own key.
     */
    override fun getRiseFallItems(): MutableMap<String, String> {
        return super.getRiseFallItems().toMutableMap().apply {
            put(lastPriceKey, highAndLowLimitedKey)
            put(highAndLowLimitedKey, highAndLowLimitedKey)
            put(highAndLowKey, highAndLowLimitedKey)
            put(fundNetInAmountKey,fundNetInAmountKey)
        }
    }

    fun getLastPrice(): String {
        return lastPriceKey
    }

    fun getHighAndLowLimited(): String {
        return highAndLowLimitedKey
    }

    fun getHighAndLow(): String {
        return highAndLowKey
    }

    fun getSpeed(): String {
        return speedKey
    }

    fun getTurnOver(): String {
        return turnOverKey
    }

    fun getVolume(): String {
        return volumeKey
    }

    fun getFundNetInAmount():String{
        return fundNetInAmountKey
    }
}
