/*
 * Declares the detail columns for the crypto ETF scrolling list. getAllItems fixes which fields
 * appear and in what order, getFormatItems picks the format for the three change fields, and
 * getRiseFallItems says which field's sign colours each coloured column. The private key functions
 * keep the repeated field names the same across all three maps.
 */
package com.bravodex.quotes.crypto.fragment.etf

import com.dordevo.quotes.R
import com.draledor.stock.ui.widget.scroll.IFormat
import com.draledor.stock.ui.widget.scroll.PercentFormat
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder
import com.draledor.stock.ui.widget.scroll.SingleFormat
import com.draledor.stock.ui.widget.scroll.SinglePercentFormat

class MarketCryptoETFDetailBuilder : ScrollItemBuilder() {

    companion object

    /**
     * Each key here is used in more than one map below, so the same string must match across the
     * order, format and colour maps.
     */
    private fun highAndLowLimitedKey() = "highAndLowLimited"
    private fun highAndLowKey() = "highAndLow"
    private fun turnOverKey() = "turnOver"
    private fun volumeKey() ="volume"
    private fun lastPriceKey() = "lastPrice"

    /**
     * Returns the limited up/down key, the same field that getAllItems places second.
     */
    override fun getOrderKey2(): String? {
        return highAndLowLimitedKey()
    }

    override fun getAllItems(): LinkedHashMap<String, Int> {
        // LinkedHashMap keeps insertion order, so the order of these puts is the order of the
        // columns; moving a line moves its column.
        val orderMap = LinkedHashMap<String, Int>()
        orderMap[lastPriceKey()] = R.string.last_price
        orderMap[highAndLowLimitedKey()] = R.string.option_up_down_rate
        orderMap[highAndLowKey()] = R.string.option_up_down_amount
        orderMap["speed"] = R.string.market_up_down_speed
        orderMap[volumeKey()] = R.string.title_volume
        orderMap[turnOverKey()] = R.string.title_turnOver
        orderMap["turnOverRatio"] = R.string.title_turnOverRatio
        orderMap["PE"] = R.string.title_PE_jing
        orderMap["PB"] = R.string.title_sjl
        orderMap["swing"] = R.string.market_zhenfu
        orderMap["comShsVal"] = R.string.title_ltz
        orderMap["totalMarketCap"] = R.string.title_totalMarketCap

        orderMap["relativeRatio"] = R.string.component_stock_turnover_relative_ratio
        orderMap["entrustRatio"] = R.string.component_wb
        return orderMap
    }


    /**
     * 对应各细节字段是按什么格式展示的。
     * key：字段名
     */
    override fun getFormatItems(): Map<String, IFormat> {
        val datas = HashMap<String, IFormat>()
        // Only these three fields get an explicit format here.
        datas[highAndLowLimitedKey()] = SinglePercentFormat()
        datas[highAndLowKey()] = SingleFormat()
        datas["speed"] = PercentFormat()
        return datas
    }

    /**
     * map的key是颜色字段，v是取值字段，相当于这个字段使用哪个字段的rise和fall颜色。
     */
    override fun getRiseFallItems(): Map<String, String> {
        // Example: lastPrice, highAndLowLimited and highAndLow all map to highAndLow, so all three
        // columns take the same rise or fall colour from that one field's value.
        val riseFallKeys = HashMap<String, String>()
        riseFallKeys[lastPriceKey()] = highAndLowKey()
        riseFallKeys[highAndLowLimitedKey()] = highAndLowKey()
        riseFallKeys[highAndLowKey()] = highAndLowKey()
        return riseFallKeys
    }


}
