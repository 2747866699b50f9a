/*
 * Receives option pre-minute results and merges them into the held chart data. It posts the merged
 * data keyed by preType, together with the raw bean. Failures are only logged.
 */
package com.dordevo.kchart.biz.vm

import app.kchart.usmin.mergePreMinsChart
import callback.ResultObserver
import com.hs.kmp.baselib.logger.HSKLog
import com.dordevo.kchart.biz.bean.MinuteResponseStatus
import com.draledor.stock.ui.widget.kChart.entity.basebean.PreMinsBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData

private const val POM_TAG = "OptionPreMin"

internal class TimerOptionPreMinCallback(
    private val entity: MinsChartData, private val tag: Int,
    private val vm: KChartVM, private val preType: Int
) : ResultObserver<PreMinsBean>() {
    override fun onResult(bean: PreMinsBean) {
        // Empty tradeData, or a null merge result, leaves the held entity to be posted unchanged.
        val entity: MinsChartData = if (!bean.tradeData.isNullOrEmpty()) {
            // 优先使用函数
            bean.mergePreMinsChart(this.entity) ?: this.entity
        } else {
            this.entity
        }

        // Status is read from the raw response body, or from an empty string when the body is
        // absent, and is stamped along with whether the result came from cache.
        val status = MinuteResponseStatus.fromResponse(body ?: "")
        status.applyTo(entity, isFromCache)

        HSKLog.d(POM_TAG, "getTimerOptionPreMinEntity ← success newPoints=${entity.allMinsTradeEntitysList?.size}")

        entity.tag = tag
        vm.timerPreMinEntity.postValue(hashMapOf(this@TimerOptionPreMinCallback.preType to entity))
        vm.originalPreData.postValue(bean)
    }

    override fun onFailed(code: String?, msg: String?) {
        HSKLog.e(POM_TAG, "getTimerOptionPreMinEntity ← failed code=$code msg=$msg")
    }
}
