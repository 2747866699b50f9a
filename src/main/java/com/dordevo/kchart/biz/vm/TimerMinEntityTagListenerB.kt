/*
 * Works the same way as TimerMinEntityTagListener: a non-null entity passed to onResult is stamped
 * with tag and posted to vm.timerMinEntity, and null is dropped.
 */
package com.dordevo.kchart.biz.vm

import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData

/**
 * 定时器分钟数据 TagListener B
 */
class TimerMinEntityTagListenerB(
    private val tag: Int,
    private val vm: KChartVM
) : KChartVM.EntityCallback {

    override fun onResult(entity: MinsChartData?) {
        if (entity != null) {
            entity.tag = tag
            vm.timerMinEntity.postValue(entity)
        }
    }
}
