/*
 * Starts TransBuyActivity for the stock in params on each emitted Boolean; the emitted value
 * itself is never read.
 */
package com.dordevo.trade.common.manager

import android.app.Activity
import com.dordevo.trade.placeorder.main.ui.TransBuyActivity
import kotlinx.coroutines.flow.FlowCollector

internal class PlaceOrderCollector(
    private val activity: Activity,
    private val params: TransOrderManager.Params
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Null code, name and grownIOFrom become empty strings and a null dataType becomes 10000;
        // extra and from pass through unchanged.
        TransBuyActivity.start(
            activity,
            params.dataType ?: 10000,
            params.stockCode.orEmpty(),
            params.stockName.orEmpty(),
            params.grownIOFrom.orEmpty(),
            params.extra,
            params.from
        )
    }
}
