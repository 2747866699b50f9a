/*
 * Keeps the selected period and the show flag in private MutableStateFlows and exposes them only
 * as read-only views, so the setters are the only write path. The label lookups pass this owner to
 * TradePeriodKt.
 */
package com.hs.kmp.trade.execution.component.tradeperiod

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class TradePeriodOwner : ITradePeriodOwner {

    /**
     * Starts as null, so collectors see "no period" until a setter runs.
     */
    private val tradePeriodTypeState = MutableStateFlow<TradePeriodType?>(null)
    override val tradePeriodTypeFlow: StateFlow<TradePeriodType?> = tradePeriodTypeState.asStateFlow()
    private val showStateMutable = MutableStateFlow(false)
    override val showState: StateFlow<Boolean> = showStateMutable.asStateFlow()
    /**
     * Starts empty; this class never writes to it, so any entries go in through the exposed
     * reference.
     */
    override val tradeTimeMap = hashMapOf<TradePeriodType, String>()

    /**
     * Writing a value equal to the current one does not re-emit, because StateFlow compares values
     * by equality.
     */
    override suspend fun setValueTradePeriodType(tradePeriodType: TradePeriodType?) {
        tradePeriodTypeState.value = tradePeriodType
    }

    override suspend fun setValueComponentShowState(show: Boolean) {
        showStateMutable.value = show
    }

    override fun getTradePeriodTime2(tradePeriodType: TradePeriodType?): String? {
        return TradePeriodKt.getTradeTimeLabel(this, tradePeriodType)
    }

    override fun getSelectTradePeriodShowContent2(dateType: String?): String? {
        return TradePeriodKt.getTradePeriodLabel(this, dateType)
    }

    /**
     * Has the same effect as setValueTradePeriodType(null).
     */
    override suspend fun clearValueTradePeriod() {
        tradePeriodTypeState.value = null
    }
}
