/*
 * Handles one minute HTTP response, and both outcomes signal handleFirst with the tag. Success
 * parses a MinuteBean, posts the entity stamped with tag and fqType to firstMinuteEntity, and
 * caches the raw response under the code.
 */
package com.dordevo.kchart.biz.vm

import com.draledor.stock.ui.widget.kChart.entity.basebean.MinuteBean
import com.draledor.stock.ui.widget.kChart.utils.ChartDataUtils
import http.HttpCallback
import common.json.JsonParser
import okhttp3.Call

/**
 * 一次分时请求的回调：通知 handleFirst，发布分时实体并写缓存。
 */
internal class FirstMinuteCallback(
    private val vm: KChartVM,
    private val tag: Int,
    private val dataType: Int,
    private val fqType: Int,
    private val code: String
) : HttpCallback() {

    override fun onFailure(call: Call?, exception: Exception) {
        vm.handleFirst.postValue(tag)
    }

    override fun onSuccess(response: String) {
        vm.handleFirst.postValue(tag)
        val bean = JsonParser.parseObjectWithDefaults(response, MinuteBean::class.java) ?: return
        val entity = ChartDataUtils.buildMinuteData(bean, dataType)
        if (entity != null) {
            entity.tag = tag
            entity.fqType = fqType
            vm.firstMinuteEntity.postValue(entity)
        }
        // Writes under the bare code, the same key form the K-line callback uses; the timeout
        // value is 172800.
        vm.cacheStore?.remove(code)
        vm.cacheStore?.putWithTimeout(code, response, 60 * 60 * 24 * 2)
    }
}
