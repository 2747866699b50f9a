/*
 * Describes the columns of a stock quote list for the scrolling list widget: which data keys
 * appear and in what order, which string resource titles each one, how some cells are formatted,
 * and which cells take rise/fall colouring. A trade type of 10 swaps the price, change, volume and
 * turnover keys for their overnight variants, so every method that names those columns goes
 * through the key helpers. The US and US-warrant flags only remove columns from the full list.
 */
package com.draledor.stock.ui.market.allstocks

import com.dordevo.quotes.R
import com.draledor.stock.ui.widget.scroll.IFormat
import com.draledor.stock.ui.widget.scroll.PercentFormat
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder
import com.draledor.stock.ui.widget.scroll.SingleFormat
import com.draledor.stock.ui.widget.scroll.SinglePercentFormat

open class AllStocksBuilder @JvmOverloads constructor(
    private val tradeType: Int = 1,
    private val isUS: Boolean = false
) : ScrollItemBuilder() {
    /**
     * Set only by the three-argument constructor; when true, the PE, PB and total market cap
     * columns are left out.
     */
    private var isUSWarrant = false

    constructor(tradeType: Int, isUS: Boolean, isUSWarrant: Boolean) : this(tradeType, isUS) {
        this.isUSWarrant = isUSWarrant
    }

    /**
     * Key helpers: trade type 10 selects the overnight field and any other value the regular one,
     * e.g. tradeType 10 gives "overnightHighAndLowLimited" here.
     */
    private fun highAndLowLimitedKey() =
        if (tradeType == 10) "overnightHighAndLowLimited" else "highAndLowLimited"

    private fun highAndLowKey() =
        if (tradeType == 10) "overnightHighAndLow" else "highAndLow"

    private fun lastPriceKey() =
        if (tradeType == 10) "overnightLastPrice" else "lastPrice"

    private fun turnOverKey() =
        if (tradeType == 10) "overnightTurnOver" else "turnOver"

    private fun volumeKey() =
        if (tradeType == 10) "overnightVolume" else "volume"

    override fun getOrderKey2(): String {
        return highAndLowLimitedKey()
    }

    override fun getAllItems(): LinkedHashMap<String, Int> {
        // Insertion order is the column order, which LinkedHashMap keeps; each value is the string
        // resource id of that column's title.
        val items = LinkedHashMap<String, Int>()
        items[lastPriceKey()] = TradeTitles.getLastPriceTitle(tradeType) //最新
        items[highAndLowLimitedKey()] = TradeTitles.getChangeRateTitle(tradeType) //涨跌幅
        items[highAndLowKey()] = TradeTitles.getChangeAmountTitle(tradeType) // 涨跌
        items["speed"] = R.string.market_up_down_speed // 涨速
        items[volumeKey()] = TradeTitles.getVolumeTitle(tradeType) // 成交量
        items[turnOverKey()] = TradeTitles.getTurnoverTitle(tradeType) // 成交额
        items["turnOverRatio"] = R.string.title_turnOverRatio // 换手率

        if (!isUSWarrant) {
            items["PE"] = R.string.title_PE_jing
            items["PB"] = R.string.title_sjl
        }
        items["swing"] = R.string.market_zhenfu // 振幅
        // The circulating value column is shown for non-US markets only.
        if (!isUS) {

            items["comShsVal"] = R.string.title_ltz // 流通值
        }
        if (!isUSWarrant) {
            items["totalMarketCap"] = R.string.title_totalMarketCap // 总值（市值）
        }
        items["relativeRatio"] = R.string.component_stock_turnover_relative_ratio // 量比
        items["entrustRatio"] = R.string.component_wb // 委比

        return items
    }

    override fun getFormatItems(): Map<String, IFormat> {
        // Only the change rate, change amount and speed columns get a formatter.
        val format = HashMap<String, IFormat>()
        format[highAndLowLimitedKey()] = SinglePercentFormat()
        format[highAndLowKey()] = SingleFormat()
        format["speed"] = PercentFormat()
        return format
    }

    override fun getHeadMaxLinesItems(): MutableMap<String, Int> {
        // Starts from a copy of the base class max-lines map; only for overnight trading do the
        // volume and turnover headers get two lines.
        val headMaxLinesItems = super.getMaxLinesItems().toMutableMap()
        if (tradeType == 10) {
            headMaxLinesItems[volumeKey()] = 2
            headMaxLinesItems[turnOverKey()] = 2
        }
        return headMaxLinesItems
    }

    override fun getRiseFallItems(): MutableMap<String, String> {
        // Price, change rate and change amount are all coloured by the sign of the change amount
        // field, so the three share its red/green.
        val riseFallItems = HashMap<String, String>()
        riseFallItems[lastPriceKey()] = highAndLowKey()// 最新价 是否红绿根据涨跌决定
        riseFallItems[highAndLowLimitedKey()] = highAndLowKey() // 涨跌幅是否红绿根据涨跌额决定
        riseFallItems[highAndLowKey()] = highAndLowKey()// 涨跌 是否红绿根据涨跌决定
        return riseFallItems
    }

    companion object {
        /**
         * Builds a new list on each read, holding the regular keys that the helpers turn into
         * overnight keys for trade type 10.
         */
        @JvmStatic
        val tittleChangeItemTags: List<String>
            get() {
                val changeItems = ArrayList<String>()
                changeItems.add("lastPrice")
                changeItems.add("highAndLowLimited")
                changeItems.add("highAndLow")
                changeItems.add("volume")
                changeItems.add("turnOver")
                return changeItems
            }

    }
}
