/*
 * Handles the periodic intraday minute refresh reply. A parsed MinsDataBean with data is merged
 * into baseEntity if it has trade rows, and the status parsed from the raw body is applied. The
 * entity then goes with maxShow and code to vm.applyMaxShowWith, and TimerMinNestedTagListener
 * tags its result and posts it to vm.timerMinEntity.
 */
package com.dordevo.kchart.biz.vm

import com.dordevo.kchart.biz.bean.MinuteResponseStatus
import com.draledor.stock.ui.widget.kChart.entity.basebean.MinsDataBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData
import com.draledor.stock.ui.widget.kChart.utils.ChartDataUtils
import common.json.JsonParser
import http.HttpCallback
import okhttp3.Call

/**
 * 定时器分钟数据回调
 *
 * @param baseEntity 基础分钟数据实体
 * @param vm KChartVM 实例
 * @param maxShow 最大显示数量
 * @param code 证券代码
 * @param tag 标签值
 */
class TimerMinEntityCallback(
    private val baseEntity: MinsChartData,
    private val vm: KChartVM,
    private val maxShow: Int,
    private val code: String,
    private val tag: Int
) : HttpCallback() {

    override fun onFailure(call: Call?, e: Exception) {
    }

    override fun onSuccess(body: String) {
        val minuteBean = JsonParser.parseObject(body, MinsDataBean::class.java)
        if (minuteBean == null || minuteBean.data == null) {
            return
        }

        // If tradeData is empty or the merge returns null, baseEntity is kept, so it is still
        // passed on with a fresh status.
        val newIndexEntity = if (minuteBean.data?.tradeData != null && !minuteBean.data?.tradeData!!.isEmpty()) {
            ChartDataUtils.mergeMinsData(baseEntity, minuteBean) ?: baseEntity
        } else {
            baseEntity
        }

        // 解析并应用返回状态
        MinuteResponseStatus.fromResponse(body).applyTo(newIndexEntity)

        // Nothing is posted here directly; posting happens only in the listener's onResult.
        vm.applyMaxShowWith(maxShow, newIndexEntity, code, TimerMinNestedTagListener(tag, vm))
    }
}
