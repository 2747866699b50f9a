/*
 * Configures a fixed five-column trade table for ScrollItemBuilder: bid volume, ask volume, mid
 * price, last price and highAndLowLimited, with labels from getFieldLabelResIdAlt. Format,
 * line-limit and colour-source hooks copy the base maps and override only the entries for these
 * fields.
 */
package com.hs.quotes.detail.tab.compose_item.itembuilder

import android.view.Gravity
import com.dordevo.quotes.R
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.market.optionchain.helper.OptionChainFieldUtil
import com.draledor.stock.ui.market.optionchain.util.BAItemFormat
import com.draledor.stock.ui.market.optionchain.util.PreCloseRiseFallFormat
import com.draledor.stock.ui.market.optionchain.util.PreCloseRisePercentFallFormat
import com.draledor.stock.ui.widget.scroll.IFormat
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder

class TradeItemBuilder : ScrollItemBuilder() {
    override fun getSecondaryTextColor(): Int {
        return R.color.option_chain_title_text
    }

    override fun getAllItems(): LinkedHashMap<String, Int> {
        // Insertion order sets the column order, from bid volume first to highAndLowLimited last.
        val result = LinkedHashMap<String, Int>()
        result["bid1Vol"] = OptionChainFieldUtil.getFieldLabelResIdAlt("bid1Vol")
        result["ask1Vol"] = OptionChainFieldUtil.getFieldLabelResIdAlt("ask1Vol")
        result["midPrice"] = OptionChainFieldUtil.getFieldLabelResIdAlt("midPrice")
        result["lastPrice"] = OptionChainFieldUtil.getFieldLabelResIdAlt("lastPrice")
        result["highAndLowLimited"] =
            OptionChainFieldUtil.getFieldLabelResIdAlt("highAndLowLimited")
        return result
    }

    override fun getFormatItems(): MutableMap<String, IFormat> {
        val map = super.getFormatItems().toMutableMap()
        map["bid1Vol"] = BAItemFormat("bid1Price", "bid1Vol")
        map["ask1Vol"] = BAItemFormat("ask1Price", "ask1Vol")
        map["lastPrice"] = PreCloseRiseFallFormat("lastPrice")
        // highAndLowLimited is formatted with lastPrice as its reference key, while
        // StrategyItemBuilder uses a SinglePercentFormat for the same field.
        map["highAndLowLimited"] = PreCloseRisePercentFallFormat("lastPrice")

        return map
    }

    override fun getMaxLinesItems(): MutableMap<String, Int> {
        val map = super.getMaxLinesItems().toMutableMap()
        map["bid1Vol"] = 2
        map["ask1Vol"] = 2
        return map
    }

    /**
     * The list comes from getDetailShow rather than from the five columns above, so it can name
     * fields that this table does not show.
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

    override fun getRiseFallItems(): MutableMap<String, String> {
        val map = super.getRiseFallItems().toMutableMap()
        // Bid and ask volume cells take preClosePrice as their colour reference.
        map["bid1Vol"] = "preClosePrice"
        map["ask1Vol"] = "preClosePrice"
        return map
    }

    override fun getItemWidth(): Int = dpToPxInt(80)
    override fun getGravity(): Int = Gravity.CENTER
}
