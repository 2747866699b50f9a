package com.dordevo.trade.common.manager

import androidx.fragment.app.FragmentActivity
import com.hs.kmp.biz.util.MarketTypeChecker
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes params on only when the trade permission check for the data type succeeds.
 */
class CheckTransFilter2Collector(
    private val collector: FlowCollector<TransOrderManager.Params>,
    private val params: TransOrderManager.Params,
    private val activity: FragmentActivity
) : FlowCollector<TransOrderManager.Params> {

    /**
     * Decides from the captured params, not from the emitted value.
     */
    override suspend fun emit(value: TransOrderManager.Params) {
        // Type 20005 and types accepted by isUsOption skip the permission check
        val isCanTrade =
            if (MarketTypeChecker.isUsOption(params.dataType?.toString())) {
                true
            } else if (params.dataType == null || params.dataType != 20005) {
                TransAccountManager.checkTradePermission(
                    activity, params.dataType ?: 10000, 1, params.directToOpenPage
                )
            } else {
                true
            }
        // When the check fails, the item is dropped and nothing is emitted.
        if (isCanTrade) {
            collector.emit(value)
        }
    }
}
