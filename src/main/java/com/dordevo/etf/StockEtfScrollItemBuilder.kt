/*
 * Supplies the ETF list's scrolling column setup to ScrollItemBuilder: the ordered column keys
 * with their title string resources, plus per-key tables for value formatting, key pairing and
 * fixed widths. Each table override copies the parent's map and then adds or replaces entries, so
 * parent entries for other keys stay in effect. The key highAndLowLimited is also handed back as
 * the order key.
 */
package com.dordevo.etf

import com.hs.kmp.biz.common.library.MR
import com.dordevo.quotes.R
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ui.widget.scroll.IFormat
import com.draledor.stock.ui.widget.scroll.PercentFormat
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder
import com.draledor.stock.ui.widget.scroll.SinglePercentFormat
import com.draledor.stock.ui.widget.scroll.Template4
import com.draledor.stock.ui.widget.scroll.Template5

class StockEtfScrollItemBuilder : ScrollItemBuilder() {
    /**
     * Holds the key returned by getOrderKey2; it must match a key in getAllItems to name a real
     * column.
     */
    private var defaultItemKey: String? = "highAndLowLimited"

    override fun getOrderKey2(): String? = defaultItemKey

    /**
     * LinkedHashMap keeps insertion order, so the order of these puts is the column order; each
     * value is a string resource id, taken from either R or MR.
     */
    override fun getAllItems(): LinkedHashMap<String, Int> {
            val map: LinkedHashMap<String, Int> = LinkedHashMap<String, Int>()
            map.put("lastPrice", R.string.last_price)
            map.put("highAndLowLimited", R.string.rise_fall_rate)
            map.put("volume", R.string.title_volume)
            map.put("turnOver", R.string.title_turnOver)
            map.put("dividendYield", R.string.title_gxl)
            map.put("oneMonthPerformanceRolling", MR.strings.trade_app_1000_1_77.resourceId)
            map.put("threeMonthPerformanceRolling", MR.strings.trade_app_1000_1_78.resourceId)
            map.put("ytdPerformanceRolling", MR.strings.trade_app_1000_1_79.resourceId)
            map.put("aum", R.string.total_aum)
            map.put("totalMarketCap", R.string.title_totalMarketCap)
            map.put("expenseRatio", R.string.expense_ratio)
            map.put("issuer", R.string.broker)
            map.put("fundInceptionDate", R.string.fund_inception_date)
            return map
        }

    /**
     * A single formatter instance is shared by every key it serves, so the instances must not hold
     * per-column state.
     */
    override fun getFormatItems(): Map<String, IFormat> {
        val formatItems: MutableMap<String, IFormat> = super.getFormatItems().toMutableMap()
        val singlePercentFormat = SinglePercentFormat()
        formatItems.put("highAndLowLimited", singlePercentFormat)
        formatItems.put("oneMonthPerformanceRolling", singlePercentFormat)
        formatItems.put("threeMonthPerformanceRolling", singlePercentFormat)
        formatItems.put("ytdPerformanceRolling", singlePercentFormat)
        // Three formatters are set up here: a percent format for expenseRatio and dividendYield,
        // Template4 for volume only, and Template5 for turnOver, aum and totalMarketCap.
        val percentFormat: IFormat = PercentFormat()
        val format: IFormat = Template5()
        val highVolume: IFormat = Template4()
        formatItems.put("expenseRatio", percentFormat)
        formatItems.put("dividendYield", percentFormat)
        formatItems.put("volume", highVolume)
        formatItems.put("turnOver", format)
        formatItems.put("aum", format)
        formatItems.put("totalMarketCap", format)
        return formatItems
    }

    /**
     * lastPrice is paired with highAndLowLimited rather than with itself, while the three rolling
     * performance keys and highAndLowLimited map to themselves.
     */
    override fun getRiseFallItems(): Map<String, String> {
        val riseFallItems: MutableMap<String, String> = super.getRiseFallItems().toMutableMap()
        riseFallItems.put("lastPrice", "highAndLowLimited")
        riseFallItems.put("highAndLowLimited", "highAndLowLimited")
        riseFallItems.put("oneMonthPerformanceRolling", "oneMonthPerformanceRolling")
        riseFallItems.put("threeMonthPerformanceRolling", "threeMonthPerformanceRolling")
        riseFallItems.put("ytdPerformanceRolling", "ytdPerformanceRolling")
        return riseFallItems
    }

    override fun getSpecialWidthItems(): Map<String, Int> {
        val specialWidthItems: MutableMap<String, Int> = super.getSpecialWidthItems().toMutableMap()
        // The width is computed once and shared by the three rolling performance columns, issuer
        // and fundInceptionDate; other keys keep the parent's widths or none.
        val oneItemWidth: Int = UiUtil.dipToPxInt(105)
        specialWidthItems.put("oneMonthPerformanceRolling", oneItemWidth)
        specialWidthItems.put("threeMonthPerformanceRolling", oneItemWidth)
        specialWidthItems.put("ytdPerformanceRolling", oneItemWidth)
        specialWidthItems.put("issuer", oneItemWidth)
        specialWidthItems.put("fundInceptionDate", oneItemWidth)
        return specialWidthItems
    }

    companion object
}
