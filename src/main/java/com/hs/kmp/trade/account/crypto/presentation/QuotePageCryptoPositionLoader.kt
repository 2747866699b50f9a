/*
 * Polls a crypto account use case for home page data, requested in HKD for the CRYPTO_HBL account.
 * Only the position list is exposed, as a state flow, and loading, success and failure events go
 * out on a separate shared flow. startRefreshTimer runs a loop on the IO dispatcher that forces a
 * refresh only on its first pass. stopRefreshTimer cancels that loop, and refreshOnce performs a
 * single load without touching it.
 */
package com.hs.kmp.trade.account.crypto.presentation

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.trade.account.common.presentation.RequestStateEvent
import com.hs.kmp.trade.account.common.presentation.RequestStateEventEmitter
import com.hs.kmp.trade.account.crypto.domain.model.CryptoPosition
import com.hs.kmp.trade.account.crypto.domain.usecase.CryptoAccountDataUseCase
import com.hs.kmp.trade.account.securityaccount.domain.repository.AccountInfoRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 行情页加密货币持仓加载器
 * 负责从加密货币账户数据用例中拉取持仓信息，并管理定时刷新
 */
class QuotePageCryptoPositionLoader(
    private val viewModelScope: CoroutineScope,
    private val useCase: CryptoAccountDataUseCase,
    private val accountInfoRepo: AccountInfoRepository,
) {
    /**
     * 定时刷新任务
     */
    private var refreshJob: Job? = null

    /**
     * 内部请求状态事件发射器
     */
    private val requestStateEventEmitter = RequestStateEventEmitter()

    /**
     * 内部可变持仓列表状态流
     */
    private val mutablePositionsFlow = MutableStateFlow<List<CryptoPosition>>(emptyList())

    /**
     * 持仓列表状态流（只读）
     */
    val positionsFlow: StateFlow<List<CryptoPosition>> = mutablePositionsFlow.asStateFlow()

    /**
     * 请求状态事件流
     */
    val requestStateFlow: SharedFlow<RequestStateEvent> = requestStateEventEmitter.events

    /**
     * Sets the pause after each load, so one cycle takes this interval plus the request time.
     */
    companion object {
        /** 刷新间隔（毫秒） */
        private const val REFRESH_INTERVAL = 3000L
    }

    /**
     * 获取持仓数据
     * @param forceRequest 是否强制刷新
     */
    private suspend fun loadPositions(forceRequest: Boolean) {
        // Every load, timer ticks included, emits loading first, so observers see loading and then
        // a result on every cycle.
        requestStateEventEmitter.emitLoading()
        // The account id falls back to an empty string when the repository has none, and the
        // request is still sent.
        val pageResult = useCase.getCryptoHomePageData(
            fundAccount = getHblAccountId(),
            forceRefresh = forceRequest,
            enableServiceDegrade = false,
            targetCurrencyType = CurrencyType.HKD.code,
        )
        when (pageResult) {
            is Result.Success -> {
                val positions = pageResult.value.positions
                // Positions are replaced only on success.
                mutablePositionsFlow.value = positions
                // An empty list is reported as success with isNoData set to true.
                requestStateEventEmitter.emitSuccess(positions.isEmpty())
            }

            is Result.Failure -> {
                // On failure the previous position list stays in the flow unchanged.
                requestStateEventEmitter.emitFailure()
            }
        }
    }

    /**
     * 启动定时刷新
     * 每 3 秒刷新一次数据
     */
    fun startRefreshTimer() {
        // Captured before reassignment so that the new job can stop the old loop.
        val previousJob = refreshJob
        // The reference is replaced at once, so stopRefreshTimer always cancels the most recent
        // job.
        refreshJob = viewModelScope.launch(Dispatchers.IO) {
            // Waiting for the previous loop to finish before launching a new one means an earlier
            // loop has ended before the next starts polling.
            previousJob?.cancelAndJoin()
            // The loop is a child of the outer job, so cancelling or joining the outer job also
            // covers the loop.
            launch {
                var isFirstLoad = true
                while (isActive) {
                    // The first pass forces a refresh and later passes do not, giving calls of
                    // true, then false, false and so on.
                    loadPositions(isFirstLoad)
                    isFirstLoad = false
                    // If the loop is cancelled during this delay, it ends without making another
                    // request.
                    delay(REFRESH_INTERVAL)
                }
            }
        }
    }

    /**
     * 停止定时刷新
     * 取消刷新任务并清空引用
     */
    fun stopRefreshTimer() {
        // Cancellation is not awaited here.
        refreshJob?.cancel()
        // Clearing the reference means the next startRefreshTimer has no previous job to cancel
        // and join.
        refreshJob = null
    }

    /**
     * 获取当前持仓列表
     */
    fun getCurrentPositions(): List<CryptoPosition> = positionsFlow.value

    /**
     * 获取行情页使用的 HBL 账户 ID
     * @return 账户 ID，如果没有则返回空字符串
     */
    private fun getHblAccountId(): String =
        accountInfoRepo.getAccountId(ExchangeType.CRYPTO_HBL).orEmpty()

    /**
     * 执行一次刷新（不启动定时器）
     */
    suspend fun refreshOnce(forceRefresh: Boolean) {
        // Runs in the caller's coroutine and leaves refreshJob untouched, so a running timer keeps
        // polling.
        loadPositions(forceRefresh)
    }
}
