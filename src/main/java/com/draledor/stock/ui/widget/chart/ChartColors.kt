package com.draledor.stock.ui.widget.chart

import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ui.widget.kChart.utils.ChartColors as KChartColors

/**
 * Colours of the capital-flow pie: the chart library's theme colours, plus an accent for the
 * fourth slice and a grey for the empty pie.
 */
object ChartColors {
    @JvmStatic fun riseColor(): Int = KChartColors.upColor
    @JvmStatic fun fallColor(): Int = KChartColors.downColor
    @JvmStatic fun flatColor(): Int = KChartColors.neutralColor
    @JvmStatic fun primaryTextColor(): Int = KChartColors.textColor
    @JvmStatic fun secondaryTextColor(): Int = KChartColors.secondaryTextColor
    @JvmStatic fun accentColor(): Int = ResourceUtils.getColor(R.color.accent)
    @JvmStatic fun emptyColor(): Int = ResourceUtils.getColor(R.color.common_gray_e0e0e0)
}
