/*
 * Handles one minute-data HTTP response in two stages. Failure only signals handleFirst with the
 * tag. Success also signals handleFirst first, then parses a MinsDataBean, builds a formatted
 * entity and applies the response status. It hands the entity to vm.applyMaxShowWith, whose
 * callback tags the final entity, posts it to firstMinEntity and caches the raw body under code
 * plus MinsDataBean.
 */
package com.dordevo.kchart.biz.vm

import com.dordevo.kchart.biz.bean.MinuteResponseStatus
import com.dordevo.kchart.biz.ext.createMinsEntityWithFormat
import com.draledor.stock.ui.widget.kChart.entity.basebean.MinsDataBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData
import http.HttpCallback
import common.json.JsonParser
import okhttp3.Call

/**
 * 一次分时请求的回调：通知 handleFirst，构建分时实体后发布并写缓存。
 */
internal class MinsDataCallback(
    private val vm: KChartVM,
    private val tag: Int,
    private val dataType: Int,
    private val code: String
) : HttpCallback() {

    override fun onFailure(call: Call?, exception: Exception) {
        vm.handleFirst.postValue(tag)
    }

    override fun onSuccess(body: String) {
        vm.handleFirst.postValue(tag)
        val bean = JsonParser.parseObjectWithDefaults(body, MinsDataBean::class.java) ?: return
        // A missing data field returns early, so neither applyMaxShowWith nor the cache runs.
        if (bean.data == null) return
        val entity = bean.createMinsEntityWithFormat(dataType, code)
        MinuteResponseStatus.fromResponse(body).applyTo(entity)
        vm.applyMaxShowWith(dataType, entity, code, object : KChartVM.EntityCallback {
            override fun onResult(entity: MinsChartData?) {
                if (entity != null) {
                    entity.tag = tag
                    vm.firstMinEntity.postValue(entity)
                    vm.cacheStore!!.remove(code + "MinsDataBean")
                    // Stores the raw response body, not the adjusted entity.
                    vm.cacheStore!!.putWithTimeout(code + "MinsDataBean", body, 60 * 60 * 24 * 2)
                }
            }
        })
    }
}
