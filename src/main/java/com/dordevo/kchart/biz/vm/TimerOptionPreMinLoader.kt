/*
 * Requests option pre-minute data for the given date, code and preType. TimerOptionPreMinCallback
 * merges the reply into entity and posts it to vm.
 */
package com.dordevo.kchart.biz.vm

import app.api2.ApiProvider
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData

fun KChartVM.loadTimerOptionPreMinEntity(
    date: String, code: String, preType: Int, dataType: Int,
    entity: MinsChartData, tag: Int, vm: KChartVM
) {
    ApiProvider.getStockQuoteApi().queryOptionUsPMinute(date, code, preType, dataType.toString()).subscribe(
        TimerOptionPreMinCallback(entity, tag, vm, preType)
    )
}
