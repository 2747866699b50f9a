/*
 * Adds three columns, quantile, indicator value and growth rate, to the parent scroll item
 * builder, with header text that depends on the valuation type. The three column keys join the
 * overrides: getAllItems supplies the header strings, getFormatItems the formatters and
 * getSpecialWidthItems the widths, each added on top of the parent's entries.
 */
package com.dordevo.valuation.detail

import com.dordevo.valuation.R
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.widget.scroll.CommonFormat
import com.draledor.stock.ui.widget.scroll.IFormat
import com.draledor.stock.ui.widget.scroll.PercentFormat
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder

/**
 * The constructor position becomes the valuation type, which only getAllItems reads.
 */
open class ConstituentDetailItemBuilder(position:Int) : ScrollItemBuilder() {
    private var  valuationType:Int?=0
    init {
        valuationType=position
    }
    /**
     * These keys are public vars that each override reads on every call, so changing one renames
     * that column in all three maps.
     */
    var quantile:String="quantile"
    var indicatorValue:String="indicatorValue"
    var growthRate:String="growthRate"
    /**
     * Widths are converted from dp to pixels once, when the builder is created.
     */
    private val quantileWidth = dpToPxInt(81)
    private val indicatorValueWidth = dpToPxInt(61)
    private val growthRateWidth = dpToPxInt(70)
    override fun getAllItems(): LinkedHashMap<String, Int> {
        return super.getAllItems().also {
            // 0 selects the PE strings, 1 the PB strings, and any other value, such as 2, the PS
            // strings.
            when(valuationType){
                0 -> {
                    it[quantile] = R.string.qt_val_pe_quantile
                    it[indicatorValue] = R.string.qt_val_pe
                    it[growthRate] = R.string.qt_val_npg
                }
                1 -> {
                    it[quantile] = R.string.qt_val_pb_quantile
                    it[indicatorValue] = R.string.qt_val_pb
                    it[growthRate] = R.string.qt_val_market_header_6
                }
                else -> {
                    it[quantile] = R.string.qt_val_ps_quantile
                    it[indicatorValue] = R.string.qt_val_ps
                    it[growthRate] = R.string.qt_val_market_header_9
                }
            }

        }
    }

    override fun getFormatItems(): MutableMap<String, IFormat> {
        return super.getFormatItems().toMutableMap().also {
            // Quantile and growth rate are shown as percentages, and the indicator value uses the
            // common format.
            it[quantile] = PercentFormat()
            it[indicatorValue] = CommonFormat()
            it[growthRate] = PercentFormat()
        }
    }

    override fun getSpecialWidthItems(): MutableMap<String, Int> {
        return super.getSpecialWidthItems().toMutableMap().also {
            it[quantile] = quantileWidth
            it[indicatorValue] = indicatorValueWidth
            it[growthRate] = growthRateWidth
        }
    }
}
