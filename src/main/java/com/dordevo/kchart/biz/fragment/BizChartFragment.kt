/*
 * Concrete chart fragment that only supplies the common layout resource to its multi-chart parent.
 */
package com.dordevo.kchart.biz.fragment

import com.draledor.stock.ui.market.chart.R

/**
 * K线页面
 */
open class BizChartFragment : BizMultiFragment() {
    override fun getLayoutRes(): Int = R.layout.kchart_biz_fragment_common

}
