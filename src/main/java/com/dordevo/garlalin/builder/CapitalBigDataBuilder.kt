/*
 * Configures a scrolling quote table of capital-flow columns by overriding ScrollItemBuilder hooks
 * that all return maps keyed by the same column keys. getAllItems fixes column order and titles.
 * The other overrides copy the parent's map and add entries for formatting, a custom question
 * cell, header line limits and which key drives rise/fall coloring. Sorting starts on the
 * fundFlowInAve column.
 */
package com.dordevo.garlalin.builder

import android.view.View
import com.dordevo.garlalin.R
import com.dordevo.garlalin.util.CapitalFormat
import com.draledor.stock.ui.widget.scroll.IFormat
import com.draledor.stock.ui.widget.scroll.MoneyFormat
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder
import com.draledor.stock.ui.widget.scroll.ScrollItemSpec
import com.draledor.stock.ui.widget.scroll.SinglePercentFormat

/**
 * The listener is handed to CapitalFormat for the question cell, so taps on that cell reach the
 * caller.
 */
class CapitalBigDataBuilder(val onClickListener: View.OnClickListener) : ScrollItemBuilder() {
    override fun getOrderKey2(): String? {
        return defaultSortKey
    }

    companion object {

        const val HIGH_LOW_LIMITED = "highAndLowLimited"
        const val FUND_FLOW_AVE = "fundFlowInAve"

        private const val QT_FUND_FLOW_AVE_PER = "fundFlowInAvePer"
        private const val QT_QUESTION = "question"
    }

    /**
     * LinkedHashMap keeps insertion order, so the put order here is the column order. The question
     * column has title resource 0 because its cell comes from a custom layout.
     */
    override fun getAllItems(): LinkedHashMap<String, Int> {
        return LinkedHashMap<String, Int>().apply {
            put("lastPrice", R.string.latest_price)
            put(HIGH_LOW_LIMITED, R.string.rise_fall_rate)
            put(FUND_FLOW_AVE, R.string.qt_40_d_inflow)
            put(QT_FUND_FLOW_AVE_PER, R.string.qt_d_rate)
            put(QT_QUESTION, 0)
        }
    }

    /**
     * The question key gets the same layout for both layout arguments of ScrollItemSpec.
     */
    override fun getCustomItems(): MutableMap<String, ScrollItemSpec> {
        val map = super.getCustomItems().toMutableMap()
        map.put(
            QT_QUESTION,
            ScrollItemSpec(
                CapitalFormat(onClickListener),
                R.layout.qt_capital_question,
                R.layout.qt_capital_question,
            )
        )
        return map
    }

    override fun getFormatItems(): MutableMap<String, IFormat> {
        val map = super.getFormatItems().toMutableMap()
        map.put(HIGH_LOW_LIMITED, SinglePercentFormat())
        map.put(FUND_FLOW_AVE, MoneyFormat())
        return map
    }

    /**
     * Lets the fundFlowInAve header wrap onto a second line instead of being limited by the
     * parent's setting.
     */
    override fun getHeadMaxLinesItems(): MutableMap<String, Int> {
        val map = super.getHeadMaxLinesItems().toMutableMap()
        map.put(FUND_FLOW_AVE, 2)
        return map
    }

    /**
     * The price column borrows highAndLowLimited for its coloring. The other three columns are
     * colored by their own values.
     */
    override fun getRiseFallItems(): MutableMap<String, String> {
        val map = super.getRiseFallItems().toMutableMap()
        map.put("lastPrice", HIGH_LOW_LIMITED)
        map.put(HIGH_LOW_LIMITED, HIGH_LOW_LIMITED)
        map.put(FUND_FLOW_AVE, FUND_FLOW_AVE)
        map.put(QT_FUND_FLOW_AVE_PER, QT_FUND_FLOW_AVE_PER)
        return map
    }

    private var defaultSortKey: String? = FUND_FLOW_AVE
}
