/*
 * Requests pre-minute data starting from the given date for code and preType. TimerPreMinCallback
 * merges the reply into entity and posts it to vm.
 */
package com.dordevo.kchart.biz.vm

import app.api2.ApiProvider
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData

fun KChartVM.loadTimerPreMinEntity(
    date: String, code: String, preType: Int, dataType: Int,
    entity: MinsChartData, tag: Int, vm: KChartVM
) {
    ApiProvider.getStockQuoteApi().queryUsPMinuteWithStart(date, code, preType, dataType.toString()).subscribe(
        TimerPreMinCallback(entity, tag, vm, preType)
    )
}
