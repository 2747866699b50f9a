/*
 * Maps the shared asset flow into UI state for the asset panel and keeps a separate expanded flag.
 * A collector started in init, in viewModelScope, converts each non-null asset through toUiModel
 * into assetUiState, which readers see as assetUiFlow. toggleExpanded flips the expanded flow on
 * its own.
 */
package com.hs.kmp.trade.account.futures.presentation

import com.hs.kmp.trade.account.common.AccountCurrencyManager
import com.hs.kmp.trade.account.futures.presentation.uimodel.FuturesAssetUiModel
import com.hs.kmp.trade.account.futures.presentation.uimodel.toUiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 合约资产面板 Presenter
 *
 * 管理资产面板的 UI 状态，监听共享的 [FuturesDataDispatcher.assetFlow]。
 *
 * 数据刷新由 [FuturesAssetPresenter] 负责，本 Presenter 不调用 use case。
 *
 * @param viewModelScope 协程作用域
 * @param dispatcher 共享的数据分发器
 * @param currencyManager 货币管理器
 */
class FuturesAssetPanelPresenter(
    private val viewModelScope: CoroutineScope,
    private val dispatcher: FuturesDataDispatcher,
    private val currencyManager: AccountCurrencyManager
) {

    /**
     * Holds a default-constructed model until the first non-null asset arrives.
     */
    private val assetUiState = MutableStateFlow(FuturesAssetUiModel())
    val assetUiFlow: StateFlow<FuturesAssetUiModel> = assetUiState.asStateFlow()

    private val expandedState = MutableStateFlow(true)
    val isExpanded: StateFlow<Boolean> = expandedState.asStateFlow()

    init {
        // 订阅 dispatcher 的 assetFlow，数据刷新由 FuturesAssetPresenter 负责
        viewModelScope.launch {
            // Null emissions are skipped, so the panel keeps showing the last asset instead of
            // clearing.
            dispatcher.assetFlow.collect { asset ->
                asset?.let {
                    assetUiState.value = it.toUiModel()
                }
            }
        }
    }

    fun toggleExpanded() {
        expandedState.value = !expandedState.value
    }
}
