/*
 * Maps the dispatcher's position list into UI models and exposes the position count as text.
 * Collection starts from init in viewModelScope and lasts until that scope is cancelled.
 */
package com.hs.kmp.trade.account.futures.presentation

import com.hs.kmp.trade.account.futures.presentation.uimodel.FuturesPositionUiModel
import com.hs.kmp.trade.account.futures.presentation.uimodel.toUiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 期貨部位列表 Presenter
 *
 * 負責處理期貨部位列表的 UI 狀態轉換
 * 持有 [FuturesDataDispatcher] 引用，透過 Flow 訂閱資料分發器的更新
 *
 * @param viewModelScope 協程作用域
 * @param dispatcher 期貨資料分發器
 */
class FuturesPositionPresenter(
    private val viewModelScope: CoroutineScope,
    private val dispatcher: FuturesDataDispatcher
) {

    // 部位 UI 狀態
    private val positionsState = MutableStateFlow<List<FuturesPositionUiModel>>(emptyList())
    val positionUiFlow = positionsState.asStateFlow()

    init {
        observeData()
    }

    private fun observeData() {
        // 持續收集資料
        viewModelScope.launch {
            // StateFlow delivers the current list at once, then each later list, and every list
            // replaces the whole UI list.
            dispatcher.positionsFlow.collect { positions ->
                positionsState.value = positions.map { it.toUiModel() }
            }
        }
    }

    /**
     * Reads a snapshot and does not observe changes; a null countNum gives an empty string, while
     * 3 gives "3".
     */
    fun getShowPositionQuantity() = dispatcher.positionCountUiFlow.value.countNum?.toString() ?: ""
}
