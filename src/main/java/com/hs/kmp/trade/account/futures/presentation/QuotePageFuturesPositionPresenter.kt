/*
 * Relays the loader's request state into its own event stream and turns the loader's domain
 * positions into UI models. A collector started in init listens to the loader's events; on Success
 * it reads the loader's current list, maps it, stores the result in positionUiFlow and only then
 * re-emits Success, so the list is updated before the UI hears of it. Start and stop calls pass
 * straight through to the loader's polling.
 */
package com.hs.kmp.trade.account.futures.presentation

import com.hs.kmp.trade.account.common.presentation.RequestStateEvent
import com.hs.kmp.trade.account.common.presentation.RequestStateEventEmitter
import com.hs.kmp.trade.account.futures.domain.model.FuturesPosition
import com.hs.kmp.trade.account.futures.presentation.uimodel.FuturesPositionUiModel
import com.hs.kmp.trade.account.futures.presentation.uimodel.toUiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 热点报价页的期货持仓 Presenter 层。
 *
 * UI 层只消费 [positionUiFlow]（[FuturesPositionUiModel]）和 [requestStateFlow]，
 * 不感知底层 Domain 数据类型 [FuturesPosition]。
 *
 * [loader] 持仓数据加载器，本 Presenter 订阅其 [QuotePageFuturesPositionLoader.requestStateFlow] 更新 UI 状态。
 *
 * 对外暴露的公开方法：
 *   - [findPositionByCode] 按合约代码查找当前展示的持仓。
 *   - [startRefresh] 启动定期刷新。
 *   - [stopRefresh] 停止定期刷新。
 */
class QuotePageFuturesPositionPresenter(
    private val viewModelScope: CoroutineScope,
    private val loader: QuotePageFuturesPositionLoader,
) {
    /**
     * A separate emitter lets the UI receive events only after this Presenter has handled them.
     */
    private val requestStateEmitter = RequestStateEventEmitter()
    /** 请求状态事件（Loading / Success / Failure） */
    val requestStateFlow: SharedFlow<RequestStateEvent> = requestStateEmitter.events

    /** 展示用数据（期货每条持仓独立，无分组） */
    private val positionUiModels = MutableStateFlow<List<FuturesPositionUiModel>>(emptyList())
    val positionUiFlow: StateFlow<List<FuturesPositionUiModel>> = positionUiModels.asStateFlow()

    /**
     * Collection starts at construction and lasts as long as viewModelScope; nothing here stops
     * it.
     */
    init {
        observeLoaderRequestState()
    }

    private fun observeLoaderRequestState() {
        viewModelScope.launch {
            loader.requestStateFlow.collect { event ->
                when (event) {
                    is RequestStateEvent.Loading -> requestStateEmitter.emitLoading()
                    is RequestStateEvent.Success -> {
                        // Uses the loader's snapshot rather than data in the event; the loader
                        // sets it before emitting Success, so it holds that request's list.
                        val uiModels = onPositionSuccess(loader.currentPositions)
                        // Derived from the mapped list, e.g. zero positions gives Success with
                        // isNoData = true.
                        requestStateEmitter.emitSuccess(isNoData = uiModels.isEmpty())
                    }
                    is RequestStateEvent.Failure -> requestStateEmitter.emitFailure()
                }
            }
        }
    }

    /**
     * 将 Domain [FuturesPosition] 转为 [FuturesPositionUiModel]，
     * 更新 [positionUiFlow] 并返回转换结果。
     */
    private fun onPositionSuccess(domainPositions: List<FuturesPosition>): List<FuturesPositionUiModel> {
        val uiModels = domainPositions.map { it.toUiModel() }

        // Replaced on every successful poll; as a StateFlow, collectors are notified only when the
        // new list differs from the old one.
        positionUiModels.value = uiModels
        return uiModels
    }

    /**
     * 通过合约代码在 [positionUiFlow] 中查找当前已展示的持仓模型，找不到时返回 null。
     */
    fun findPositionByCode(stockCode: String?): FuturesPositionUiModel? {
        // Searches only the last shown list; with duplicate contract codes the first entry wins,
        // and before any success the list is empty so the result is null.
        return positionUiFlow.value.firstOrNull { it.contractCode == stockCode }
    }

    /**
     * 启动定期刷新。
     * 首次强制刷新拉取一次，后续每 3 秒轮询一次持仓数据。
     * 可重复调用，已有任务时会先取消再重启。
     */
    fun startRefresh() {
        // Restarting cancels and joins the previous poll loop inside the loader.
        loader.startRefreshTimer()
    }

    /**
     * 停止定期刷新。
     */
    fun stopRefresh() {
        loader.stopRefreshTimer()
    }

}
