/*
 * Holds close and amount series as chart bar entries, with an optional total net amount and trade
 * date.
 */
package com.draledor.stock.bean.quotation

import com.draledor.common.domain.IBean
import com.draledor.stock.ui.widget.chart.entity.BarEntry

data class TransferTenDaysChanged(
    val totalNetAmount: String? = null,
    var modulesClose: List<BarEntry>,
    var modulesAmount: List<BarEntry>,
    /**日期*/
    val tradeDate: String?
) : IBean
