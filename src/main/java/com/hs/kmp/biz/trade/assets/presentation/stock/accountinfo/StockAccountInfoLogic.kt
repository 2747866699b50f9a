/*
 * Loads the stock account page data through StockAccountDataUseCase and exposes it as UI state.
 * loadAccountInfo launches on the given scope and merges the asset and risk control parts into one
 * StateFlow model via the copyFromDomain overloads. It then signals success or failure on a
 * separate SharedFlow.
 */
package com.hs.kmp.biz.trade.assets.presentation.stock.accountinfo

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.biz.trade.assets.domain.usecase.stock.StockAccountDataUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 股票页面资产信息业务逻辑.
 */
class StockAccountInfoLogic(
    private val exchangeType: String,
    private val viewModelScope: CoroutineScope,
    private val stockAccountDataUseCase: StockAccountDataUseCase,
) {
    /**
     * Starts from a default StockAccountInfoUiModel, so collectors see that model until the first
     * successful load.
     */
    private val mutableAssetUiState: MutableStateFlow<StockAccountInfoUiModel> =
        MutableStateFlow(StockAccountInfoUiModel())

    /**
     * 资产 UI 数据流.
     */
    val assetUiFlow: StateFlow<StockAccountInfoUiModel> = mutableAssetUiState.asStateFlow()

    /**
     * This flow has no replay and no buffer. An emit with no active collector is dropped, and with
     * collectors present it suspends until each one has received the value.
     */
    private val mutableRequestState: MutableSharedFlow<Boolean> = MutableSharedFlow()

    /**
     * 请求状态流.
     */
    val requestState: SharedFlow<Boolean> = mutableRequestState.asSharedFlow()

    /**
     * 加载资产/风控相关.
     */
    fun loadAccountInfo() {
        // The request runs on Dispatchers.IO, and the state updates below also happen on that
        // dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            val result = stockAccountDataUseCase.getAccountInfoPageData()
            if (result.isSuccess()) {
                // The cast relies on isSuccess having just confirmed the Success branch.
                val data = (result as Result.Success).value
                // Either part may be null. A missing part leaves the previous values of its fields
                // in place.
                data.asset?.let { domainData ->
                    mutableAssetUiState.value = mutableAssetUiState.value.copyFromDomain(domainData)
                }
                data.riskControlData?.let { domainData ->
                    mutableAssetUiState.value = mutableAssetUiState.value.copyFromDomain(domainData)
                }
                // Emitted after both updates, so a collector reacting to true reads assetUiFlow
                // with the new values.
                mutableRequestState.emit(true)
            } else {
                // On failure the UI model is left as it was, and only false is signalled.
                mutableRequestState.emit(false)
            }
        }
    }
}
