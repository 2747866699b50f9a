/*
 * Loads the stock position list for one exchange and publishes it as a StateFlow, together with
 * loading, success and failure events. Positions are fetched either once through refreshOnce or
 * repeatedly by a polling loop launched in viewModelScope. Whenever setBizTypes changes the
 * business types it bumps a generation counter, which lets a request still in flight detect that
 * its result is stale and drop it. The needsRefresh and hasPositionRate flags decide whether the
 * use case is asked to force a data refresh and to fetch basic info, so later polls can reuse data
 * already fetched.
 */
package com.hs.kmp.trade.account.securityaccount.presentation.asset

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.getOrNull
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.biz.trade.TradeQueryBizTypes
import com.hs.kmp.biz.util.toExchangeType
import com.hs.kmp.trade.account.common.presentation.RequestStateEvent
import com.hs.kmp.trade.account.common.presentation.RequestStateEventEmitter
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.StockPosition
import com.hs.kmp.trade.account.securityaccount.domain.asset.usecase.SecurityStockPositionListResult
import com.hs.kmp.trade.account.securityaccount.domain.asset.usecase.SecurityStockPositionListUseCase
import com.hs.kmp.trade.account.securityaccount.domain.repository.AccountInfoRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SecurityStockPositionListLoader internal constructor(
    private val exchangeType: String,
    private val viewModelScope: CoroutineScope,
    private val useCase: SecurityStockPositionListUseCase,
    private val accountInfoRepo: AccountInfoRepository,
) {
    private val requestStateEmitter = RequestStateEventEmitter()

    private val mutablePositionsFlow = MutableStateFlow<List<StockPosition>>(emptyList())
    val positionsFlow: StateFlow<List<StockPosition>> = mutablePositionsFlow.asStateFlow()

    val currentPositions: List<StockPosition>
        get() = positionsFlow.value

    val requestStateFlow: SharedFlow<RequestStateEvent> = requestStateEmitter.events

    private var positionTimerJob: Job? = null

    /**
     * Null is a valid value here and is passed to the use case unchanged.
     */
    private var bizTypes: List<Int>? = TradeQueryBizTypes.NORMAL_AND_OPTION_COMBINE

    /**
     * Incremented by setBizTypes; requestPositions captures it before the suspending call and
     * compares it afterwards.
     */
    private var refreshGeneration: Int = 0

    /**
     * Starts true, so the first request asks for a forced refresh even when it is not forced.
     */
    private var needsRefresh = true

    /**
     * True only when the last non-stale result was a success with requestQuoteSuccess set; while
     * it is false, each request asks for basic info.
     */
    private var hasPositionRate = false

    private fun resolveAccountId(): String {
        // A missing account id becomes an empty string.
        return accountInfoRepo.getAccountId(exchangeType.toExchangeType()).orEmpty()
    }

    private suspend fun requestPositions(
        isForceRequest: Boolean,
        needPositionRate: Boolean,
    ) {
        val generation = refreshGeneration
        val generationBizTypes = bizTypes

        requestStateEmitter.emitLoading()
        // Example: a timer poll after a first load that succeeded with quotes gives false for both
        // flags, so the request asks for neither a refresh nor basic info; had the quotes failed,
        // basic info would be requested again.
        val shouldRefreshData = isForceRequest || needsRefresh
        val shouldRefreshPositionRate = shouldRefreshData || !hasPositionRate
        val result = useCase.getPositionList(
            fundAccount = resolveAccountId(),
            exchangeType = exchangeType,
            isNeedBasicInfo = shouldRefreshPositionRate,
            isNeedStatistic = needPositionRate,
            forceRefresh = shouldRefreshData,
            bizTypes = generationBizTypes,
        )

        // 请求期间业务类型已变更，丢弃过期结果
        if (generation != refreshGeneration) {
            // Returning here also skips the state emission, so the loading event above gets no
            // matching success or failure.
            return
        }

        // Cleared on failure as well, so after a failed request the next unforced poll does not
        // force a refresh.
        needsRefresh = false

        hasPositionRate = result.getOrNull()?.requestQuoteSuccess == true

        if (result.isSuccess()) {
            val positions = (result as Result.Success<SecurityStockPositionListResult>).value.positions
            mutablePositionsFlow.value = positions
            // An empty list is reported as a no-data success.
            requestStateEmitter.emitSuccess(positions.isEmpty())
        } else {
            requestStateEmitter.emitFailure()
        }
    }

    private fun launchPositionTimer(needPositionRate: Boolean) {
        val previous = positionTimerJob
        previous?.cancel()
        positionTimerJob = viewModelScope.launch {
            // The old loop is cancelled at once, and the new loop waits for it to finish, so its
            // first request never runs alongside the old loop's request.
            previous?.cancelAndJoin()
            while (isActive) {
                requestPositions(
                    needPositionRate = needPositionRate,
                    isForceRequest = false
                )
                // The wait starts after the request returns, so polls are spaced by the request
                // time plus 3 seconds.
                delay(REQUEST_INTERVAL)
            }
        }
    }

    fun setBizTypes(bizTypes: List<Int>?) {
        // The comparison is structural, so passing an equal list in a new instance changes
        // nothing.
        if (this.bizTypes == bizTypes) {
            return
        }
        // A copy is stored so that later changes to the caller's list cannot alter it.
        this.bizTypes = bizTypes?.toList()
        refreshGeneration++
        needsRefresh = true
        hasPositionRate = false
        // Clears the displayed positions at once so data for the old types is not shown while the
        // next request runs.
        mutablePositionsFlow.value = emptyList()
    }

    fun startPositionTimer(needPositionRate: Boolean) {
        launchPositionTimer(needPositionRate)
    }

    fun stopPositionTimer() {
        positionTimerJob?.cancel()
        positionTimerJob = null
    }

    suspend fun refreshOnce(
        forceRefresh: Boolean,
        needPositionRate: Boolean
    ) {
        // Runs in the caller's coroutine, separate from any polling loop, and shares the same
        // generation and flags with it.
        requestPositions(
            needPositionRate = needPositionRate,
            isForceRequest = forceRefresh
        )
    }

    private companion object {
        private const val REQUEST_INTERVAL = 3_000L
    }
}
