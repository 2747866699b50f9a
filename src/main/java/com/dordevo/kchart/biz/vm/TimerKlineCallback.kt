/*
 * Handles the periodic K-line refresh reply. A ZsKlineBean with at least one tradeData row is
 * merged into klineEntity by ChartDataUtils.mergeIndexKline, and the merged entity, stamped with
 * tag and fqType, is posted to vm.timerKlineEntity.
 */
package com.dordevo.kchart.biz.vm

import com.draledor.stock.ui.widget.kChart.entity.basebean.ZsKlineBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity
import com.draledor.stock.ui.widget.kChart.utils.ChartDataUtils
import common.json.JsonParser
import http.HttpCallback
import okhttp3.Call

/**
 * 定时器K线数据回调
 *
 * @property klineEntity 原始 K 线实体
 * @property tag 标签
 * @property fqType 复权类型
 * @property vm KChartVM 实例
 */
class TimerKlineCallback(
    private val klineEntity: IndexCandleEntity,
    private val tag: Int,
    private val fqType: Int,
    private val vm: KChartVM
) : HttpCallback() {

    override fun onFailure(call: Call?, e: Exception) {
        // 定时器请求失败不做处理
    }

    /**
     * Unlike the load-more callbacks, this never posts to vm.handleFirst, on success or on
     * failure.
     */
    override fun onSuccess(response: String) {
        val bean = JsonParser.parseObject(response, ZsKlineBean::class.java)
        // A null bean, null data, null tradeData or an empty list all skip the merge, which leaves
        // the current chart unchanged.
        if (bean?.data != null && bean.data!!.tradeData != null && bean.data!!.tradeData!!.size != 0) {
            val mergedEntity = ChartDataUtils.mergeIndexKline(klineEntity, bean)
            if (mergedEntity != null) {
                mergedEntity.tag = tag
                mergedEntity.fqType = fqType
                vm.timerKlineEntity.postValue(mergedEntity)
            }
        }
    }
}
