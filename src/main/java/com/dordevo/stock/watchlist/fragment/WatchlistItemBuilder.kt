/*
 * Configures the watchlist's horizontally scrolling columns on top of ScrollItemBuilder. It sets
 * which column keys exist with their title resources, which formatter and layouts render each key,
 * which keys get two lines or wider cells, and the base cell width and text sizes. getAllItems,
 * getCustomItems and getSpecialWidthItems start from the superclass maps and add or overwrite
 * entries. getFormatItems and getMaxLinesItems build fresh maps without consulting the superclass.
 * The optional GroupConfig.Config is handed only to the market-cap formatters.
 */
package com.dordevo.stock.watchlist.fragment

import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.new_.header.PrefHeaderManager
import com.dordevo.stock.watchlist.new_.helper.GroupConfig
import com.dordevo.stock.watchlist.util.ColorRefFormat
import com.dordevo.stock.watchlist.util.HighAndLowFormat
import com.dordevo.stock.watchlist.util.KlineFormat
import com.dordevo.stock.watchlist.util.MarketCapFormat
import com.dordevo.stock.watchlist.util.ProfitRateAfterAdd
import com.dordevo.stock.watchlist.util.SinglePercentWithColor
import com.dordevo.stock.watchlist.util.SpannableFormat
import com.dordevo.stock.watchlist.util.Volume
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.widget.scroll.IFormat
import com.draledor.stock.ui.widget.scroll.MoneyFormat
import com.draledor.stock.ui.widget.scroll.PercentFormat
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder
import com.draledor.stock.ui.widget.scroll.ScrollItemSpec

class WatchlistItemBuilder(private val config: GroupConfig.Config? = null) : ScrollItemBuilder() {

    private val itemKey = "kline"

    /**
     * Column order follows LinkedHashMap insertion: superclass items, then "kline" with 0 in place
     * of a string resource, then each checked header preference in its order; re-putting a key
     * that already exists updates its resource but keeps its original position.
     */
    override fun getAllItems(): LinkedHashMap<String, Int> {
        val allItems = super.getAllItems()
        allItems[itemKey] = 0
        PrefHeaderManager.checkedPref().forEach {
            allItems[it.sortKey] = it.stringRes
        }
        return allItems
    }

    /**
     * Copies the superclass specs and overwrites four keys. totalMarketCap and comShsVal each get
     * their own MarketCapFormat built from the same config; 0 is passed where a key has no layout
     * for that slot.
     */
    override fun getCustomItems(): MutableMap<String, ScrollItemSpec> {
        return super.getCustomItems().toMutableMap().apply {
            put(itemKey, ScrollItemSpec(KlineFormat(), R.layout.item_layout_view, R.layout.item_kline))
            put("highAndLowLimited", ScrollItemSpec(HighAndLowFormat(), 0, R.layout.item_basic_data))
            put(
                    "totalMarketCap",
                    ScrollItemSpec(
                            MarketCapFormat(config),
                            R.layout.item_market_cap,
                            0
                    )
            )
            put(
                    "comShsVal",
                    ScrollItemSpec(
                            MarketCapFormat(config),
                            R.layout.item_market_cap,
                            0
                    )
            )
        }
    }

    /**
     * The single PercentFormat and MoneyFormat instances are shared by every key in their lists,
     * while each highAndLow key gets its own SinglePercentWithColor built with that key.
     */
    override fun getFormatItems(): MutableMap<String, IFormat> {
        val ret = HashMap<String, IFormat>()
        val percentFormat = PercentFormat()
        val moneyFormat = MoneyFormat()
        ret[itemKey] = KlineFormat()
        ret["lastPrice"] = SpannableFormat(1)
        ret["highAndLow"] = SpannableFormat(2)
        ret["volume"] = Volume()
        ret["kOptionHighAndLowLimited"] = ProfitRateAfterAdd()
        percentItemKeys.forEach {
            ret[it] = percentFormat
        }
        moneyItemKeys.forEach {
            ret[it] = moneyFormat
        }
        highAndLowItemKeys.forEach {
            ret[it] = SinglePercentWithColor(it)
        }
        // Each price column is formatted against preClosingPrice from the same snapshot.
        ret["askPrice"] = ColorRefFormat("askPrice", "preClosingPrice")
        ret["bidPrice"] = ColorRefFormat("bidPrice", "preClosingPrice")
        ret["highPrice"] = ColorRefFormat("highPrice", "preClosingPrice")
        ret["lowPrice"] = ColorRefFormat("lowPrice", "preClosingPrice")
        return ret
    }

    /**
     * Each of these getters builds a new list on every access.
     */
    private val moneyItemKeys: List<String>
        get() = arrayListOf(
            "turnOver",
            "totalMarketCap",
            "comShsVal",
            "mainFundFlowIn",
            "fundFlowIn"
        )
    private val percentItemKeys: List<String>
        get() = arrayListOf(
            "speed",
            "turnOverRatio",
            "swing",
            "entrustRatio",
            "dividendRatioTTM"
        )
    private val highAndLowItemKeys: List<String>
        get() = arrayListOf(
            "kYearHighAndLowLimited",
            "profitRateMonth",
            "highAndLowLimited_5",
            "highAndLowLimited_10",
            "highAndLowLimited_20",
            "highAndLowLimited_120",
            "highAndLowLimited_250"
        )

    /**
     * Only these three keys get two text lines.
     */
    override fun getMaxLinesItems(): MutableMap<String, Int> {
        val ret = HashMap<String, Int>()
        ret["kOptionHighAndLowLimited"] = 2
        ret["lastPrice"] = 2
        ret["highAndLow"] = 2
        return ret
    }

    /**
     * These three keys are widened to 90dp, against the 80dp default from getItemWidth.
     */
    override fun getSpecialWidthItems(): MutableMap<String, Int> {
        return super.getSpecialWidthItems().toMutableMap().apply {
            put("volume", dpToPxInt(90))
            put("turnOver", dpToPxInt(90))
            put("kOptionHighAndLowLimited", dpToPxInt(90))
        }
    }

    /**
     * Empty hook; the market time type is ignored.
     */
    fun onMarketTimeTypeChanged(mktTmType: Int) {

    }

    override fun getItemWidth() = dpToPxInt(80)

    override fun getTextSize() = 14

    override fun getTextStyle() = dpToPxInt(10)

    override fun getMeasureTextSize() = 16
}
