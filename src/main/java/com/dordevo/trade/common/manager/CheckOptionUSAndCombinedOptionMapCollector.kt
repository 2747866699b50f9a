/*
 * Replaces each upstream value with a verdict that depends only on param.stockStatus, and shows a
 * toast when that verdict is false.
 */
package com.dordevo.trade.common.manager

import com.dordevo.trade.R
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.toResStr
import kotlinx.coroutines.flow.FlowCollector
import app.log.Logger

// 个股是否退市
internal class CheckOptionUSAndCombinedOptionMapCollector<T>(
    private val collector: FlowCollector<Boolean>,
    private val param: TransOrderManager.Params
) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast throws ClassCastException for a non-Boolean value.
        value as Boolean

        // 是否退市，是：提醒，否：不作处理
        val isWithdraw = param.stockStatus == "4"
        if (isWithdraw) {
            ToastUtil.showShortText(R.string.tuishi.toResStr())
        }
        Logger.debug(
            "TransOrderManager",
            "股票是否退市:${param.stockStatus}"
        )

        // Example: stockStatus "4" shows the toast and emits false; any other status, including
        // null, emits true.
        collector.emit(!isWithdraw)
    }

}
