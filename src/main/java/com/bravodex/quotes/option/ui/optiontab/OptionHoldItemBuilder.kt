/*
 * Defines the columns of the open-interest ranking rows and how they are shown. getAllItems fixes
 * the column order as open interest, volume, last price, change rate and mid price, each paired
 * with its label string. The other overrides build on the base class's rise/fall and format maps,
 * and getNeedNotOrderItems returns all five column keys.
 */
package com.bravodex.quotes.option.ui.optiontab

import com.dordevo.quotes.R
import com.draledor.stock.ui.widget.scroll.IFormat
import com.draledor.stock.ui.widget.scroll.SinglePercentFormat

class OptionHoldItemBuilder : OptionItemBuilderBase() {

    private val volumeKey = "volume"
    private val openInterestKey = "openInterest"

     /**
      * 期权最新价的接口为 lastPrice
      */
    private val lastPriceKey = "lastPrice"

    /**涨跌幅字段 */
    private val highAndLowLimitedKey = "highAndLowLimited";
    private val midPriceKey = "midPrice"

    /**
     * Returned by getOrderKey2. Nothing here reassigns it, so it stays highAndLowLimited.
     */
    private var orderKey3: String? = highAndLowLimitedKey

    override fun getRiseFallItems(): Map<String, String> {
        // The base map is copied first, so its entries are kept. The two added keys overwrite any
        // base entry with the same key, and both point at the change-rate field.
        val result = super.getRiseFallItems().toMutableMap()
        result[lastPriceKey] = highAndLowLimitedKey
        result[highAndLowLimitedKey] = highAndLowLimitedKey
        return result
    }

    override fun getAllItems(): LinkedHashMap<String, Int> {
        // LinkedHashMap keeps insertion order, and that order is the order of the columns.
        val items = LinkedHashMap<String, Int>()

        items[openInterestKey] = R.string.qo_option_open_int
        items[volumeKey] = R.string.volume

        items[lastPriceKey] = R.string.last_price

        items[highAndLowLimitedKey] = R.string.option_up_down_rate

        items[midPriceKey] = R.string.qt_mid_price
        return items
    }

    /**
     * 涨跌幅字段使用百分比格式化
     */
    override fun getFormatItems(): Map<String, IFormat> {
        val formatItems = super.getFormatItems().toMutableMap()
        // Replaces any base formatter registered for the change-rate column.
        formatItems[highAndLowLimitedKey] = SinglePercentFormat()
        return formatItems
    }


    override fun getOrderKey2(): String? {
        return orderKey3
    }

    /**
     * These getters return the same key strings that getAllItems uses.
     */
    fun getVolume(): String {
        return volumeKey
    }

    fun getOpenInterest(): String {
        return openInterestKey
    }

    fun getLastPrice(): String {
        return lastPriceKey
    }

    fun getMidPrice(): String {
        return  midPriceKey;
    }

    fun getHighAndLowLimited(): String {
        return highAndLowLimitedKey
    }

    override fun getNeedNotOrderItems(): ArrayList<String> {
        // Lists every key from getAllItems, so all five columns appear here.
        val list = ArrayList<String>()
        list.add(volumeKey)
        list.add(openInterestKey)
        list.add(lastPriceKey)
        list.add(highAndLowLimitedKey)
        list.add(midPriceKey)
        return list
    }
}
