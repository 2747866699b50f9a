/*
 * Handles pre-minute results the same way as the option callback. It merges tradeData into the
 * held entity when present, stamps the response status, sets the tag, and posts a
 * preType-to-entity map plus the raw bean to vm.
 */
package com.dordevo.kchart.biz.vm

import app.kchart.usmin.mergePreMinsChart
import callback.ResultObserver
import com.dordevo.kchart.biz.bean.MinuteResponseStatus
import com.draledor.stock.ui.widget.kChart.entity.basebean.PreMinsBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData

internal class TimerPreMinCallback(
    private val entity: MinsChartData, private val tag: Int,
    private val vm: KChartVM, private val preType: Int
) : ResultObserver<PreMinsBean>() {
    override fun onResult(bean: PreMinsBean) {
        val entity: MinsChartData
        if (!bean.tradeData.isNullOrEmpty()) {
            // 优先使用函数
            entity = bean.mergePreMinsChart(this.entity) ?: this.entity
        } else {
            entity = this.entity
        }

        val status = MinuteResponseStatus.fromResponse(body ?: "")
        status.applyTo(entity, isFromCache)

        entity.tag = tag
        // A new single-entry map is posted each time, so observers see only this reply's preType.
        vm.timerPreMinEntity.postValue(hashMapOf(this@TimerPreMinCallback.preType to entity))
        vm.originalPreData.postValue(bean)
    }
}
