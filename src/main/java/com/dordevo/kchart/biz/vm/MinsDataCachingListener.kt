/*
 * Entity callback that tags a built minute chart, posts it to firstMinEntity and caches the held
 * BondMinsLineBean as JSON under code plus MinsDataBean.
 */
package com.dordevo.kchart.biz.vm

import com.dordevo.kchart.biz.bean.BondMinsLineBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData
import common.json.JsonParser

/**
 * 分时构建回调：设置 tag 后 post 到 LiveData，并写缓存。
 */
internal class MinsDataCachingListener(
    private val tag: Int,
    private val vm: KChartVM,
    private val code: String,
    private val bean: BondMinsLineBean
) : KChartVM.EntityCallback {
    override fun onResult(entity: MinsChartData?) {
        if (entity != null) {
            entity.tag = tag
            vm.firstMinEntity.postValue(entity)
            // Only a non-null entity is cached; remove runs before putWithTimeout.
            vm.cacheStore!!.remove(code + "MinsDataBean")
            vm.cacheStore!!.putWithTimeout(code + "MinsDataBean", JsonParser.toJsonString(bean), 60 * 60 * 24 * 2)
        }
    }
}
