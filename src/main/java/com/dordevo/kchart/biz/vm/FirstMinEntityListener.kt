/*
 * Entity callback that stamps a built minute chart with the request tag and posts it to
 * firstMinEntity; a null result posts nothing.
 */
package com.dordevo.kchart.biz.vm

import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData

/**
 * 构建分时实体的回调：设置 tag 后 post 到 LiveData。
 */
internal class FirstMinEntityListener(
    private val tag: Int,
    private val vm: KChartVM
) : KChartVM.EntityCallback {
    override fun onResult(entity: MinsChartData?) {
        if (entity != null) {
            entity.tag = tag
            vm.firstMinEntity.postValue(entity)
        }
    }
}
