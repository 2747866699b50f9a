/*
 * Builds a ChartPadding of 15dp left, 5dp top and right and 45dp bottom, each converted to whole
 * pixels, then Float.
 */
package com.dordevo.analysis.assetanalysis.myprofit.vm

import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.widget.chart.entity.ChartPadding

fun getTrendEntity(): ChartPadding {
    return ChartPadding().apply {
        paddingLeft = 15.dpToPxInt().toFloat()
        paddingTop = 5.dpToPxInt().toFloat()
        paddingRight = 5.dpToPxInt().toFloat()
        paddingBottom = 45.dpToPxInt().toFloat()
    }
}
