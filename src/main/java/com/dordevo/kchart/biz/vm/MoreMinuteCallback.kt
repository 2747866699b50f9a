/*
 * Handles the reply to a request for earlier minute data. The tag is posted to vm.handleFirst on
 * success or failure. On success the parsed MinuteBean is merged with minsEntity, and the result,
 * stamped with tag and fqType, is posted to vm.moreMinuteEntity.
 */
package com.dordevo.kchart.biz.vm

import com.draledor.stock.ui.widget.kChart.entity.basebean.MinuteBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.TechnicalIndexEntity
import com.draledor.stock.ui.widget.kChart.utils.ChartDataUtils
import common.json.JsonParser
import http.HttpCallback
import okhttp3.Call

/**
 * 加载更多分时数据回调
 */
class MoreMinuteCallback(
    private val vm: KChartVM,
    private val tag: Int,
    private val minsEntity: TechnicalIndexEntity,
    private val fqType: Int
) : HttpCallback() {

    override fun onFailure(call: Call?, e: Exception) {
        vm.handleFirst.postValue(tag)
    }

    override fun onSuccess(response: String) {
        vm.handleFirst.postValue(tag)
        val minuteBean = JsonParser.parseObject(response, MinuteBean::class.java)
        // minuteBean is passed on even when parsing returned null, and a null merge result means
        // nothing is posted.
        val newMinsEntity = ChartDataUtils.mergeMinuteDataHead(minsEntity, minuteBean)
        if (newMinsEntity != null) {
            newMinsEntity.tag = tag
            newMinsEntity.fqType = fqType
            vm.moreMinuteEntity.postValue(newMinsEntity)
        }
    }
}
