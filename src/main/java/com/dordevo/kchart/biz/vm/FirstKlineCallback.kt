/*
 * Handles one K-line HTTP response, and both outcomes signal handleFirst with the tag. Success
 * parses an index K-line bean, posts the entity stamped with tag and fqType to firstKlineEntity,
 * and caches the raw response under the code.
 */
package com.dordevo.kchart.biz.vm

import com.draledor.stock.ui.widget.kChart.entity.basebean.ZsKlineBean
import com.draledor.stock.ui.widget.kChart.utils.ChartDataUtils
import http.HttpCallback
import common.json.JsonParser
import okhttp3.Call

/**
 * 一次 K 线请求的回调：通知 handleFirst，发布 K 线实体并写缓存。
 */
internal class FirstKlineCallback(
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
        val bean = JsonParser.parseObjectWithDefaults(response, ZsKlineBean::class.java) ?: return
        val entity = ChartDataUtils.buildIndexKlineData(bean, dataType)
        if (entity != null) {
            entity.tag = tag
            entity.fqType = fqType
            vm.firstKlineEntity.postValue(entity)
        }
        // Cached even when no entity was built; remove then put replaces any earlier entry under
        // the bare code.
        vm.cacheStore?.remove(code)
        vm.cacheStore?.putWithTimeout(code, response, 60 * 60 * 24 * 2)
    }
}
