/*
 * Handles the five-day minute refresh reply that timerMin5Coroutine requests when allDay is false.
 * A parsed Mins5DayBean with data is appended to baseEntity if it has trade rows. The status
 * parsed from the raw response is then applied, and the entity is tagged and posted to
 * vm.timerMin5Entity.
 */
package com.dordevo.kchart.biz.vm

import com.dordevo.kchart.biz.bean.MinuteResponseStatus
import com.draledor.stock.ui.widget.kChart.entity.basebean.Mins5DayBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData
import app.kchart.usmin.appendMins5DayData
import http.HttpCallback
import okhttp3.Call
import common.json.JsonParser

/**
 * 定时5分钟数据回调
 *
 * @property baseEntity 基础K线实体
 * @property tag 标签
 * @property vm KChartVM 实例
 */
class TimerMin5Callback(
    private val baseEntity: MinsChartData,
    private val tag: Int,
    private val vm: KChartVM
) : HttpCallback() {

    /**
     * Failures are ignored, so the chart keeps the data it last received.
     */
    override fun onFailure(call: Call?, e: Exception) {
    }

    override fun onSuccess(response: String) {
        val minuteBean = JsonParser.parseObject(response, Mins5DayBean::class.java)
        if (minuteBean == null || minuteBean.data == null) {
            return
        }

        // If there are no rows, or appending returns null, baseEntity itself is reused, so its
        // status and tag are still refreshed and it is posted again.
        val newIndexEntity = if (minuteBean.data!!.tradeData != null && !minuteBean.data!!.tradeData!!.isEmpty()) {
            minuteBean.appendMins5DayData(baseEntity) ?: baseEntity
        } else {
            baseEntity
        }

        // 解析并应用返回状态
        MinuteResponseStatus.fromResponse(response).applyTo(newIndexEntity)

        newIndexEntity.tag = tag
        vm.timerMin5Entity.postValue(newIndexEntity)
    }
}
