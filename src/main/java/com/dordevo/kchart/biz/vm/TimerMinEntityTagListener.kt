/*
 * Takes an entity through KChartVM.EntityCallback, stamps it with tag and posts it to
 * vm.timerMinEntity, ignoring a null entity.
 */
package com.dordevo.kchart.biz.vm

import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData

class TimerMinEntityTagListener(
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
