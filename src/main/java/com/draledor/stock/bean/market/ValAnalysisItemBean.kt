/*
 * Pairs a trade date with an indicator value and a second value, all nullable strings, in a
 * ChartEntry that is also an IBean.
 */
package com.draledor.stock.bean.market

import com.draledor.common.domain.IBean
import com.draledor.stock.ui.widget.chart.entity.ChartEntry

/**
 * Unlike the three string fields, index has a default of 0.
 */
class ValAnalysisItemBean(
    var tradeDate:String?,   //交易日
    var indicatorValue:String?,//市盈率
    var value:String?,//行业分位数
    var index:Int = 0): ChartEntry(), IBean
