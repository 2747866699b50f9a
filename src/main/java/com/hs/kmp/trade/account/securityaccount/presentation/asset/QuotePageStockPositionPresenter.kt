/*
 * Mirrors a stock position loader's request state as its own request events and keeps the mapped
 * positions for lookup on a quote page. Collection starts during construction. Loading and failure
 * pass straight through. On success, the loader's current positions are mapped and stored, and
 * success is emitted with an empty flag. The other public methods forward refresh and timer
 * control to the loader.
 */
package com.hs.kmp.trade.account.securityaccount.presentation.asset

import com.hs.kmp.biz.quote.option.OptionComboCodecUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.trade.account.common.presentation.RequestStateEvent
import com.hs.kmp.trade.account.common.presentation.RequestStateEventEmitter
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.StockPosition
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.StockPositionUiModel
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.toUiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class QuotePageStockPositionPresenter(
    private val scope: CoroutineScope,
    private val loader: SecurityStockPositionListLoader,
) {
    private val requestEmitter = RequestStateEventEmitter()
    private val positionsState = MutableStateFlow<List<StockPositionUiModel>>(emptyList())
    val positionUiFlow: StateFlow<List<StockPositionUiModel>> = positionsState.asStateFlow()

    val requestStateFlow: SharedFlow<RequestStateEvent> = requestEmitter.events

    /**
     * Created once at construction; after reset cancels it, nothing restarts collection, so this
     * instance stops receiving request events and position updates.
     */
    private val loadJob: Job = observeLoaderRequestState()

    private fun observeLoaderRequestState(): Job = scope.launch {
        loader.requestStateFlow.collect { event ->
            when (event) {
                is RequestStateEvent.Loading -> requestEmitter.emitLoading()

                is RequestStateEvent.Failure -> requestEmitter.emitFailure()

                is RequestStateEvent.Success -> {
                    // Positions are read from the loader's state flow at the moment success
                    // arrives, not collected separately.
                    val positions = toUiModels(loader.positionsFlow.value)
                    requestEmitter.emitSuccess(positions.isEmpty())
                }
            }
        }
    }

    private fun toUiModels(positions: List<StockPosition>): List<StockPositionUiModel> {
        // Every position gets a margin flag from isStockEligible, which returns false for any
        // code.
        val result = positions.map { it.toUiModel(getMarginFlag = ::isStockEligible) }
        positionsState.value = result
        return result
    }

    private fun isStockEligible(stockCode: String?): Boolean = false

    fun reset() {
        loader.stopPositionTimer()
        loadJob.cancel()
        positionsState.value = emptyList()
    }

    /**
     * Finds the stock position for the given stockCode.
     * For option combo data types, returns the single combo header whose code matches
     * the given code or its combo counterpart; otherwise returns the first match by code.
     */
    fun findPosition(stockCode: String?, dataType: String?): StockPositionUiModel? {
        if (stockCode.isNullOrBlank()) return null
        return if (MarketTypeChecker.isUsOptionCompose(dataType)) {
            // If reverseCombo returns null, only the given code is searched; otherwise a header
            // stored under either form matches.
            val searchCodes = setOfNotNull(stockCode, OptionComboCodecUtil.reverseCombo(stockCode))
            // singleOrNull gives null when no header matches and also when more than one does.
            positionsState.value.filter { item ->
                item.isComboHeader && item.stockCode in searchCodes
            }.singleOrNull()
        } else {
            positionsState.value.firstOrNull { item ->
                item.stockCode == stockCode
            }
        }
    }

    fun loadByBizTypes(bizTypes: List<Int>?) {
        loader.setBizTypes(bizTypes)
        // Stale positions cannot be found until the next success refills the list.
        positionsState.value = emptyList()//reset
    }

    /**
     * Starts the loader's timer-driven refresh with the position rate requested.
     */
    fun refreshPositions() = loader.startPositionTimer(needPositionRate = true)

    fun cancelLoading() = loader.stopPositionTimer()

    suspend fun refreshOnce() {
        loader.refreshOnce(true, false)
    }
}
