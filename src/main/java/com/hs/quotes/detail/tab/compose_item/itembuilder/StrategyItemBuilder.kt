/*
 * Configures a scrolling option-strategy table by overriding the ScrollItemBuilder hooks for
 * columns, labels, formats, line limits and colour sources. The columns come from
 * OptionChainFieldUtil.getDetailShow, so their order follows that list. Each map hook starts from
 * a copy of the base class's map, so base entries survive unless this class assigns the same key.
 * getNeedNotOrderItems returns the same field list as the columns.
 */
package com.hs.quotes.detail.tab.compose_item.itembuilder

import android.view.Gravity
import com.dordevo.quotes.R
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.market.optionchain.helper.OptionChainFieldUtil
import com.draledor.stock.ui.market.optionchain.util.BAItemFormat
import com.draledor.stock.ui.market.optionchain.util.MidPriceFormat
import com.draledor.stock.ui.market.optionchain.util.PreCloseRiseFallFormat
import com.draledor.stock.ui.widget.scroll.IFormat
import com.draledor.stock.ui.widget.scroll.PercentFormat
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder
import com.draledor.stock.ui.widget.scroll.SimpleFormat
import com.draledor.stock.ui.widget.scroll.SingleFormat
import com.draledor.stock.ui.widget.scroll.SinglePercentFormat

class StrategyItemBuilder : ScrollItemBuilder() {
    override fun getSecondaryTextColor(): Int {
        return R.color.option_chain_title_text
    }

    override fun getAllItems(): LinkedHashMap<String, Int> {
        // LinkedHashMap 按插入顺序存储
        val result = LinkedHashMap<String, Int>()

        // A field listed twice keeps its first position but takes the label id from its last
        // occurrence.
        val list = OptionChainFieldUtil.getDetailShow()
        for (i in list.indices) {
            val item=list.getOrNull(i)?:continue
            val labelResId = OptionChainFieldUtil.getFieldLabelResId(item)
            result[item] = labelResId
        }

        return result
    }

    override fun getFormatItems(): MutableMap<String, IFormat> {
        // Fields that are not reassigned below keep the base formatter.
        val map = super.getFormatItems().toMutableMap()

        // 新增覆盖掉原先
        map["highAndLowLimited"] = SinglePercentFormat()
        map["premium"] = PercentFormat()
        map["impliedVolatility"] = PercentFormat()
        // Bid and ask volume cells are formatted from both a price key and a volume key, and these
        // are also the two cells allowed two lines in getMaxLinesItems.
        map["bid1Vol"] = BAItemFormat("bid1Price", "bid1Vol")
        map["ask1Vol"] = BAItemFormat("ask1Price", "ask1Vol")

        map["openInterest"] = SimpleFormat()
        map["lastPrice"] = PreCloseRiseFallFormat("lastPrice")
        map["midPrice"] = MidPriceFormat("bid1Price","ask1Price")
        map["highAndLow"] = SingleFormat()


        return map
    }

    override fun getMaxLinesItems(): MutableMap<String, Int> {
        val map = super.getMaxLinesItems().toMutableMap()
        map["bid1Vol"] = 2
        map["ask1Vol"] = 2
        return map
    }

    /**
     * Returns every field from getDetailShow in its order, so each displayed column is in this
     * list.
     */
    override fun getNeedNotOrderItems(): ArrayList<String> {
        val list = ArrayList<String>()
        val detailFields = OptionChainFieldUtil.getDetailShow()
        for (i in detailFields.indices) {
            val item=detailFields.getOrNull(i)?:continue
            list.add(item)
        }
        return list
    }

    /**
     * Both change fields map to their own keys, whereas TradeItemBuilder maps the bid and ask
     * volumes to preClosePrice.
     */
    override fun getRiseFallItems(): MutableMap<String, String> {
        val map = super.getRiseFallItems().toMutableMap()
        map["highAndLowLimited"]="highAndLowLimited"
        map["highAndLow"]="highAndLow"
        return map
    }

    /**
     * Each cell is a fixed 80 dp wide, converted to pixels for the current density.
     */
    override fun getItemWidth(): Int = dpToPxInt(80)
    override fun getGravity(): Int = Gravity.CENTER
}
