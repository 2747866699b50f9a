/*
 * Listener that TimerMinEntityCallback hands to applyMaxShowWith. In onResult it stamps a non-null
 * entity with tag and posts it to vm.timerMinEntity, and it ignores null.
 */
package com.dordevo.kchart.biz.vm

import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData

/**
 * 定时器分钟数据嵌套标签监听器
 *
 * @param tag 标签值
 * @param vm KChartVM 实例
 */
class TimerMinNestedTagListener(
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
