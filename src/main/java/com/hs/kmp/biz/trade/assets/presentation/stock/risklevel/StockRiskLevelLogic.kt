/*
 * Loads the stock risk-level page in one background coroutine and publishes the results through
 * flows for the UI to collect. getData first requests the risk control data. Only if that succeeds
 * does it update the risk UI state and then request the pre-close quantity list, passing the
 * fetched originalMarginCall, so the second request depends on the first. Whatever happens, it
 * finishes by emitting the first request's outcome on requestState. isBuyingPowerEnough is a
 * synchronous pass-through to the buying-power use case.
 */
package com.hs.kmp.biz.trade.assets.presentation.stock.risklevel

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.biz.trade.assets.domain.model.stock.PreCloseStockQuantity
import com.hs.kmp.biz.trade.assets.domain.model.stock.StockRiskControlData
import com.hs.kmp.biz.trade.assets.domain.usecase.stock.StockAccountDataUseCase
import com.hs.kmp.biz.trade.assets.domain.usecase.stock.StockBuyingPowerUseCase
import com.hs.kmp.biz.trade.assets.domain.usecase.stock.StockPreCloseStockQuantityUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class StockRiskLevelLogic(
    private val exchangeType: String,
    private val viewModelScope: CoroutineScope,
    private val stockAccountDataUseCase: StockAccountDataUseCase,
    private val preCloseStockQuantityUseCase: StockPreCloseStockQuantityUseCase,
    private val stockBuyingPowerUseCase: StockBuyingPowerUseCase
) {

    // ==================== 风险等级数据 ====================
    private val _riskLevelUiFlow = MutableStateFlow(StockRiskLevelUiModel())
    val riskLevelUiFlow: StateFlow<StockRiskLevelUiModel> = _riskLevelUiFlow.asStateFlow()

    // ==================== PreCloseStockQuantity 列表 ====================
    private val _preCloseStockQuantityUiFlow: MutableStateFlow<List<PreCloseStockQuantityUiModel>> =
        MutableStateFlow(emptyList())
    val preCloseStockQuantityUiFlow: StateFlow<List<PreCloseStockQuantityUiModel>> =
        _preCloseStockQuantityUiFlow.asStateFlow()

    // ==================== 请求状态 ====================
    private val _requestStateFlow = MutableSharedFlow<Boolean>()
    /**
     * This flow has no replay, so a result emitted while nothing is collecting is dropped;
     * collectors must subscribe before getData runs.
     */
    val requestState: SharedFlow<Boolean> = _requestStateFlow.asSharedFlow()

    // ==================== 数据查询方法 ====================
    fun getData() {
        // Each call launches a new coroutine and cancels none, so overlapping calls may update the
        // flows in either order.
        viewModelScope.launch(Dispatchers.IO) {
            val riskLevelResult = stockAccountDataUseCase.getRiskLevelPageData()
            if (riskLevelResult.isSuccess()) {
                // This cast cannot fail because isSuccess was checked just above.
                val riskControlData = (riskLevelResult as Result.Success<StockRiskControlData>).value
                // 更新风险等级 UI 状态
                _riskLevelUiFlow.value = _riskLevelUiFlow.value.copyFromDomain(riskControlData)

                // 查询 PreCloseStockQuantity 列表
                val preCloseResult = preCloseStockQuantityUseCase.getPreCloseStockQuantityList(
                    exchangeType,
                    riskControlData.originalMarginCall
                )
                // If this request fails, the list keeps its previous value and no error is
                // surfaced.
                if (preCloseResult.isSuccess()) {
                    val list = (preCloseResult as Result.Success<List<PreCloseStockQuantity>>).value
                        .map { it.toUiModel() }
                    _preCloseStockQuantityUiFlow.value = list
                }
            }
            // This emits true whenever the risk-level request succeeded, even if the pre-close
            // request failed.
            _requestStateFlow.emit(riskLevelResult.isSuccess())
        }
    }

    fun isBuyingPowerEnough(): Boolean {
        // This runs on the caller's thread and returns the use case's answer unchanged.
        return stockBuyingPowerUseCase.isBuyingPowerEnabled()
    }
}
