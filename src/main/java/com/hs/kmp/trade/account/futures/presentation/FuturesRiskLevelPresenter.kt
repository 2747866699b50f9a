package com.hs.kmp.trade.account.futures.presentation

import com.hs.kmp.trade.account.futures.presentation.uimodel.FuturesRiskLevelUiModel
import com.hs.kmp.trade.account.futures.presentation.uimodel.toRiskLevelUiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 期貨風險指標 Presenter
 *
 * 負責處理期貨風險指標的 UI 狀態轉換
 * 持有 [FuturesDataDispatcher] 引用，透過 Flow 訂閱資料分發器的更新
 *
 * @param viewModelScope 協程作用域
 * @param dispatcher 期貨資料分發器
 */
class FuturesRiskLevelPresenter(
    private val viewModelScope: CoroutineScope,
    private val dispatcher: FuturesDataDispatcher
) {

    // 風險指標 UI 狀態
    private val riskLevelState = MutableStateFlow(FuturesRiskLevelUiModel())
    /**
     * Read-only view, so only the asset collector below can change this state.
     */
    val riskLevelUiFlow = riskLevelState.asStateFlow()

    init {
        observeData()
    }

    private fun observeData() {
        // 持續收集資料，資產為 null 時保留目前狀態
        viewModelScope.launch {
            // Runs until viewModelScope is cancelled. The default FuturesRiskLevelUiModel stays
            // until the first non-null asset arrives.
            dispatcher.assetFlow.collect { asset ->
                if (asset != null) {
                    riskLevelState.value = asset.toRiskLevelUiModel()
                }
            }
        }
    }
}
