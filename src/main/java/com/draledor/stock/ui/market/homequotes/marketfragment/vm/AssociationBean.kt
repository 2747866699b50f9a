/*
 * Pairs an optional trade type with bar entries; the entry list stays reassignable.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.vm

import com.draledor.common.domain.IBean
import com.draledor.stock.ui.widget.chart.entity.BarEntry

data class AssociationBean(
    // 交易类型
    val tradeType: String?,
    // 分时数据集合
    var minutesDataList: List<BarEntry>?
):IBean
