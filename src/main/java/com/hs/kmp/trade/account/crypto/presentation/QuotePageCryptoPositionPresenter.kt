/*
 * Relays a loader's request-state events to the UI and keeps the latest position list as UI
 * models. Building the presenter starts collecting the loader's events in the given scope. Loading
 * and Failure are passed on as they are. On Success it reads the loader's current positions, maps
 * and stores them, then emits success with a flag that tells whether the list is empty. Timer
 * calls go straight to the loader, and lookups read the last stored list.
 */
package com.hs.kmp.trade.account.crypto.presentation

import com.hs.kmp.trade.account.common.presentation.RequestStateEvent
import com.hs.kmp.trade.account.common.presentation.RequestStateEventEmitter
import com.hs.kmp.trade.account.crypto.domain.model.CryptoPosition
import com.hs.kmp.trade.account.crypto.presentation.uimodel.CryptoPositionUiModel
import com.hs.kmp.trade.account.crypto.presentation.uimodel.toUiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class QuotePageCryptoPositionPresenter(
    private val viewModelScope: CoroutineScope,
    private val loader: QuotePageCryptoPositionLoader
) {

    private val requestStateEventEmitter = RequestStateEventEmitter()
    /**
     * Starts empty, so lookups find nothing until the first Success event is handled.
     */
    private val mutablePositionUiFlow = MutableStateFlow<List<CryptoPositionUiModel>>(emptyList())

    val requestStateFlow: SharedFlow<RequestStateEvent> = requestStateEventEmitter.events
    val positionUiFlow: StateFlow<List<CryptoPositionUiModel>> =
        mutablePositionUiFlow.asStateFlow()

    init {
        // Collection starts in the constructor, so the scope must already be active when the
        // presenter is created.
        observeLoaderRequestState()
    }

    fun startRefreshTimer() {
        loader.startRefreshTimer()
    }

    fun stopRefreshTimer() {
        loader.stopRefreshTimer()
    }

    fun findPositionByStockCode(stockCode: String?): CryptoPositionUiModel? {
        // Returns the first match found with ==, or null when nothing in the stored list matches.
        return positionUiFlow.value.find { it.stockCode == stockCode }
    }

    private fun observeLoaderRequestState() {
        viewModelScope.launch {
            loader.requestStateFlow.collect(RequestStateCollector())
        }
    }

    private fun mapPositions(positions: List<CryptoPosition>): List<CryptoPositionUiModel> {
        // Stores the mapped list in the state flow and also returns it, so the caller checks
        // emptiness on the same list it published.
        return positions.map { it.toUiModel() }.also {
            mutablePositionUiFlow.value = it
        }
    }

    private inner class RequestStateCollector : FlowCollector<RequestStateEvent> {
        override suspend fun emit(value: RequestStateEvent) {
            when (value) {
                is RequestStateEvent.Loading -> requestStateEventEmitter.emitLoading()
                is RequestStateEvent.Failure -> requestStateEventEmitter.emitFailure()
                is RequestStateEvent.Success -> {
                    // The Success event carries no data, so positions are read from the loader at
                    // the moment the event is handled.
                    val positions = mapPositions(loader.getCurrentPositions())
                    requestStateEventEmitter.emitSuccess(positions.isEmpty())
                }
            }
        }
    }
}
