/*
 * Requests option pre-market minute data and feeds the view model. Success and failure both signal
 * handleFirst with the tag. Success also builds the chart entity, applies the response status from
 * the raw body and the cache flag, and posts the entity in a one-entry map keyed by type. It then
 * posts the raw bean to originalPreData. Both outcomes are logged under the OptionPreMin tag.
 */
package com.dordevo.kchart.biz.vm

import app.api2.ApiProvider
import callback.ResultObserver
import com.hs.kmp.baselib.logger.HSKLog
import com.dordevo.kchart.biz.bean.MinuteResponseStatus
import com.draledor.stock.ui.widget.kChart.entity.basebean.PreMinsBean
import app.kchart.usmin.createPreMinsChart

/**
 * 期权盘前分时请求。
 */
internal fun fetchOptionPreMinEntity(
    vm: KChartVM,
    code: String,
    type: Int,
    dataType: Int,
    tag: Int
) {
    ApiProvider.getStockQuoteApi().queryOptionUsPMinute("", code, type, dataType.toString())
        .subscribe(object : ResultObserver<PreMinsBean>() {
            override fun onResult(data: PreMinsBean) {
                HSKLog.instance.debug(
                    "OptionPreMin",
                    "getFirstOptionPreMinEntity ← success entity=${data.createPreMinsChart(dataType, code) != null}"
                )
                vm.handleFirst.postValue(tag)
                val entity = data.createPreMinsChart(dataType, code)
                MinuteResponseStatus.fromResponse(this.body ?: "")
                    .applyTo(entity, isFromCache)
                // A null entity is neither tagged nor posted, but originalPreData below still
                // receives the bean.
                if (entity != null) {
                    entity.tag = tag
                    vm.firstPreMinEntity.postValue(hashMapOf(type to entity))
                }
                vm.originalPreData.postValue(data)
            }

            override fun onFailed(code: String, msg: String) {
                HSKLog.instance.error(
                    "OptionPreMin",
                    "getFirstOptionPreMinEntity ← failed code=$code msg=$msg"
                )
                vm.handleFirst.postValue(tag)
            }
        })
}
