/*
 * Handles one five-day minute HTTP response, and both outcomes signal handleFirst with the tag.
 * Success parses a Mins5DayBean, builds the chart and applies the response status. It then posts
 * the tagged entity to firstMin5Entity and caches the raw response under the code via
 * KChartCacheUtil.
 */
package com.dordevo.kchart.biz.vm

import com.dordevo.kchart.biz.bean.MinuteResponseStatus
import com.dordevo.kchart.biz.util.KChartCacheUtil
import com.draledor.stock.ui.widget.kChart.entity.basebean.Mins5DayBean
import http.HttpCallback
import common.json.JsonParser
import app.kchart.usmin.buildMins5DayChart
import okhttp3.Call

/**
 * 一次 5 日分时请求的回调：通知 handleFirst，发布 5 日分时实体并写缓存。
 */
internal class FirstMin5Callback(
    private val vm: KChartVM,
    private val tag: Int,
    private val dataType: Int,
    private val code: String
) : HttpCallback() {

    override fun onFailure(call: Call?, exception: Exception) {
        vm.handleFirst.postValue(tag)
    }

    override fun onSuccess(response: String) {
        vm.handleFirst.postValue(tag)
        val bean = JsonParser.parseObjectWithDefaults(response, Mins5DayBean::class.java) ?: return
        // Missing data or tradeData returns early, so such a response is neither posted nor
        // cached.
        if (bean.data == null || bean.data.tradeData == null) return
        val entity = bean.buildMins5DayChart(dataType)
        MinuteResponseStatus.fromResponse(response).applyTo(entity)
        if (entity != null) {
            entity.tag = tag
            vm.firstMin5Entity.postValue(entity)
        }
        KChartCacheUtil.put(vm.cacheStore, code, response)
    }
}
