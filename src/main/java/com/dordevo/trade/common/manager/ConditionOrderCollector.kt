/*
 * Opens the condition-order dialog for the stock described by params each time a Boolean arrives,
 * whatever its value.
 */
package com.dordevo.trade.common.manager

import android.app.Activity
import com.dordevo.trade.condorder.ConditionManager
import kotlinx.coroutines.flow.FlowCollector

internal class ConditionOrderCollector(
    private val activity: Activity,
    private val params: TransOrderManager.Params
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        // Null code and name go through as empty strings, and a null dataType falls back to 10000.
        ConditionManager.startConditionOrdersDialog(
            activity,
            params.stockCode.orEmpty(),
            params.stockName.orEmpty(),
            params.dataType ?: 10000,
            params.from
        )
    }
}
