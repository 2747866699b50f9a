package com.dordevo.analysis.assetanalysis.myprofit.vm

import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.widget.chart.entity.ChartPadding

/**
 * Padding values are given in dp and converted to pixels on each call.
 */
fun getTrendEntity(): ChartPadding {
    return ChartPadding().apply {
        left = 15.dpToPxInt()
        top = 5.dpToPxInt()
        right = 5.dpToPxInt()
        bottom = 45.dpToPxInt()
    }
}
