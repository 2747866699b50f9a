/*
 * Holds the futures account state in MutableStateFlows that callers set directly and the child
 * presenters collect. Request-state events go through one RequestStateEventEmitter, whose event
 * stream all subscribers share. Counts with and without zero positions are stored separately.
 * updatePositionCount copies one of them into positionCountUiFlow, so it must run after the counts
 * are set and again whenever the zero-position toggle changes.
 */
package com.hs.kmp.trade.account.futures.presentation

import com.hs.kmp.trade.account.common.presentation.RequestStateEvent
import com.hs.kmp.trade.account.common.presentation.RequestStateEventEmitter
import com.hs.kmp.trade.account.common.presentation.uimodel.PositionCountUiModel
import com.hs.kmp.trade.account.common.presentation.uimodel.toPositionCountUiModel
import com.hs.kmp.trade.account.futures.domain.model.FuturesAsset
import com.hs.kmp.trade.account.futures.domain.model.FuturesPosition
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * 期貨帳務資料分發器
 *
 * 作為資料來源與各子 Presenter 之間的橋樑，負責：
 * 1. 持有所有資料流（positionsFlow、assetFlow）
 * 2. 廣播給所有訂閱的子 Presenter
 * 3. 協調請求狀態
 */
class FuturesDataDispatcher {
    /**
     * 期貨資產資料流
     * 以 [MutableStateFlow] 持有，保證執行緒安全。
     */
    val assetFlow = MutableStateFlow<FuturesAsset?>(null)

    /**
     * 期貨部位列表資料流
     * 以 [MutableStateFlow] 持有，保證執行緒安全。
     */
    val positionsFlow = MutableStateFlow<List<FuturesPosition>>(emptyList())

    /**
     * 持有部位數量（含零部位）
     * 以 [MutableStateFlow] 持有，保證執行緒安全。
     */
    internal val positionCountWithZeroFlow: MutableStateFlow<Int?> = MutableStateFlow(null)

    /**
     * 持有部位數量（不含零部位）
     * 以 [MutableStateFlow] 持有，保證執行緒安全。
     */
    internal val positionCountWithoutZeroFlow: MutableStateFlow<Int?> = MutableStateFlow(null)

    /**
     * 持有部位數量的 UI 狀態
     * 以 [MutableStateFlow] 持有，保證執行緒安全。
     */
    val positionCountUiFlow = MutableStateFlow(PositionCountUiModel())

    //region 請求狀態
    /**
     * 請求狀態事件發射器
     * 透過 [RequestStateEventEmitter] 發射事件。
     */
    private val requestStateEmitter = RequestStateEventEmitter()

    /**
     * 請求狀態事件流
     *
     * 供所有子 Presenter 訂閱，用於更新各自的請求狀態。
     */
    val requestStateFlow: SharedFlow<RequestStateEvent> = requestStateEmitter.events

    fun emitLoading() {
        requestStateEmitter.emitLoading()
    }

    fun emitError() {
        // Subscribers receive this as the emitter's failure event.
        requestStateEmitter.emitFailure()
    }

    fun emitResult(isNoData: Boolean = false) {
        // isNoData defaults to false, so a bare call reports success with data; pass true for a
        // successful request that returned nothing.
        requestStateEmitter.emitSuccess(isNoData)
    }
    //endregion

    fun updatePositionCount(isShowZeroPositionEnable: Boolean) {
        // Reads the chosen count once, so later writes to either count flow leave
        // positionCountUiFlow unchanged until this runs again; a count that is still null is
        // passed on as null.
        positionCountUiFlow.value = if (isShowZeroPositionEnable) {
            positionCountWithZeroFlow.value
        } else {
            positionCountWithoutZeroFlow.value
        }.toPositionCountUiModel()
    }
}
