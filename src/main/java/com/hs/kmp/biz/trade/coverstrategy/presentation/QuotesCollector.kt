/*
 * Receives each map of quotes keyed by stock code and copies the matching stock's last price into
 * the logic's position state.
 */
package com.hs.kmp.biz.trade.coverstrategy.presentation

import com.hs.kmp.biz.trade.assets.data.remote.dto.StockQuotesDto
import kotlinx.coroutines.flow.FlowCollector

internal class QuotesCollector(
    private val position: CoverStrategPosition,
    val logic: CoverStrategyMainLogic,
) : FlowCollector<Map<String, StockQuotesDto>> {
    override suspend fun emit(value: Map<String, StockQuotesDto>) {
        updateLastPrice(value)
    }

    suspend fun updateLastPrice(value: Map<String, StockQuotesDto>) {
        // A null stockCode or a code missing from this batch leaves the state unchanged.
        val stockQuotesDto = value.get(position.stockCode)
        if (stockQuotesDto != null) {
            // Writes a copy with only lastPrice changed, keeping the current state's other fields.
            logic.stockPositionState.value =
                logic.stockPositionState.value.copy(lastPrice = stockQuotesDto.lastPrice)
        }
    }
}
