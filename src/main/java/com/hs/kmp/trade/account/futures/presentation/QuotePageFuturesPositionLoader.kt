/*
 * Fetches the futures position list through the use case, for the futures account ID from the
 * repository, and publishes it two ways: the latest list in a state flow and
 * Loading/Success/Failure events in a shared flow. A polling job from startRefreshTimer repeats
 * the fetch until stopRefreshTimer cancels it, and refreshOnce runs a single fetch in the caller's
 * coroutine. On success the list is stored before Success is emitted, so a listener reacting to
 * that event can read currentPositions and see the new data.
 */
package com.hs.kmp.trade.account.futures.presentation

import com.github.kittinunf.result.isSuccess
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.trade.account.common.presentation.RequestStateEvent
import com.hs.kmp.trade.account.common.presentation.RequestStateEventEmitter
import com.hs.kmp.trade.account.futures.domain.model.FuturesPosition
import com.hs.kmp.trade.account.futures.domain.usecase.FuturesAccountDataUseCase
import com.hs.kmp.trade.account.securityaccount.domain.repository.AccountInfoRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 热点报价页的期货持仓数据加载器。
 *
 * 通过 [FuturesAccountDataUseCase] + [AccountInfoRepository] 拉取持仓，
 * 返回数据类型为 [FuturesPosition]（Domain 模型）。
 *
 * [QuotePageFuturesPositionPresenter] 订阅本 Loader 的 [requestStateFlow] 更新 UI，
 * 本 Loader 只负责数据拉取。
 *
 * [useCase] [FuturesAccountDataUseCase]，提供期货首页数据（含持仓列表）。
 * [accountInfoRepo] [AccountInfoRepository]，持有期货账号 ID。
 */
class QuotePageFuturesPositionLoader(
    private val viewModelScope: CoroutineScope,
    private val useCase: FuturesAccountDataUseCase,
    private val accountInfoRepo: AccountInfoRepository,
) {
    /** 最新的持仓列表 */
    private val mutablePositions = MutableStateFlow<List<FuturesPosition>>(emptyList())
    /**
     * Only requestPositions writes the backing list, and a failed request leaves the previous list
     * in place.
     */
    val positionsFlow: StateFlow<List<FuturesPosition>> = mutablePositions.asStateFlow()

    /** 当前持仓列表同步快照，供同步场景直接取用 */
    val currentPositions: List<FuturesPosition> get() = positionsFlow.value

    private val requestStateEmitter = RequestStateEventEmitter()

    /** 请求状态事件（Loading / Success / Failure），由 Presenter 订阅后决定 UI 状态 */
    val requestStateFlow: SharedFlow<RequestStateEvent> = requestStateEmitter.events

    private var refreshJob: Job? = null

    /**
     * A missing account ID becomes an empty string, which is still passed to the use case as the
     * fund account.
     */
    private fun getFuturesAccountId(): String {
        return accountInfoRepo.getAccountId(ExchangeType.FUTURE) ?: ""
    }

    private suspend fun requestPositions(forceRefresh: Boolean) {
        // Loading is emitted before every fetch, each poll included, so subscribers see it once
        // per cycle.
        requestStateEmitter.emitLoading()
        val result = useCase.getFuturesHomePageData(
            fundAccount = getFuturesAccountId(),
            forceRefresh = forceRefresh,
            enableServiceDegrade = false,
            targetCurrencyType = CurrencyType.HKD.code,
        )
        if (result.isSuccess()) {
            val positions = result.get().positions
            mutablePositions.value = positions
            requestStateEmitter.emitSuccess(isNoData = positions.isEmpty())
        } else {
            requestStateEmitter.emitFailure()
        }
    }

    /**
     * 启动定时轮询，每 3 秒刷新一次持仓数据。
     * 首次请求为强制刷新，后续轮询不强制刷新。
     * 可重复调用，已有任务时会先取消再重启。
     */
    fun startRefreshTimer() {
        val previousJob = refreshJob
        refreshJob = viewModelScope.launch(Dispatchers.IO) {
            // Waits for the old loop to finish cancelling before starting the new one, so rapid
            // restarts never run two loops at once.
            previousJob?.cancelAndJoin()
            launch {
                var first = true
                while (isActive) {
                    // The first pass forces a refresh and later passes do not; the delay follows
                    // the request, so the gap between starts is request time plus 3000 ms.
                    requestPositions(forceRefresh = first)
                    first = false
                    delay(REFRESH_INTERVAL_MILLIS)
                }
            }
        }
    }

    /**
     * 停止定时轮询。
     */
    fun stopRefreshTimer() {
        // Cancels without waiting, and clears the reference so a later start has no old job to
        // join.
        refreshJob?.cancel()
        refreshJob = null
    }

    /**
     * 手动触发一次持仓刷新。
     * 不会影响已有的定时轮询 Job。
     */
    suspend fun refreshOnce(forceRefresh: Boolean) {
        // Runs in the caller's coroutine and may overlap a poll; whichever request finishes last
        // sets the list.
        requestPositions(forceRefresh)
    }

    companion object {
        /** 持仓轮询间隔（毫秒） */
        private const val REFRESH_INTERVAL_MILLIS = 3000L
    }
}
