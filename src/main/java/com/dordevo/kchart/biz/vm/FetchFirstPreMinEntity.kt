/*
 * Requests pre-market minute data for a code and turns the response into a chart entity for the
 * view model. On success it signals handleFirst, then builds the entity and applies the response
 * status. It posts the entity in a one-entry map keyed by type to firstPreMinEntity, then posts
 * the raw bean to originalPreData. Failure only signals handleFirst.
 */
package com.dordevo.kchart.biz.vm

import app.api2.ApiProvider
import callback.ResultObserver
import com.dordevo.kchart.biz.bean.MinuteResponseStatus
import com.draledor.stock.ui.widget.kChart.entity.basebean.PreMinsBean
import app.kchart.usmin.createPreMinsChart

internal fun fetchFirstPreMinEntity(
    vm: KChartVM,
    code: String,
    type: Int,
    dataType: Int,
    tag: Int
) {
    ApiProvider.getStockQuoteApi().queryUsPMinuteWithStart("", code, type, dataType.toString())
        .subscribe(object : ResultObserver<PreMinsBean>() {
            override fun onResult(data: PreMinsBean) {
                // Signalled before building, so observers learn the request ended even when no
                // entity results.
                vm.handleFirst.postValue(tag)
                val entity = data.createPreMinsChart(dataType, code)
                MinuteResponseStatus.fromResponse(this.body ?: "")
                    .applyTo(entity, isFromCache)
                if (entity != null) {
                    entity.tag = tag
                    vm.firstPreMinEntity.postValue(hashMapOf(type to entity))
                }
                vm.originalPreData.postValue(data)
            }

            override fun onFailed(code: String, msg: String) {
                vm.handleFirst.postValue(tag)
            }
        })
}
