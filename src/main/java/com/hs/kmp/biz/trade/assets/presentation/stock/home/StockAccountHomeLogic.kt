/*
 * Drives the stock account home page by polling account, asset and position data every three
 * seconds on an IO coroutine and publishing the mapped results through flows. The factory wires
 * the use cases to shared repository instances. refresh starts a new polling loop only after the
 * previous one has been cancelled and has finished, and cancelAssetTimer stops polling. Each
 * successful poll updates the asset model, the position list and the request state, and a separate
 * concurrent task fills in margin support flags afterwards.
 */
package com.hs.kmp.biz.trade.assets.presentation.stock.home

import com.hs.kmp.biz.trade.assets.data.repository.AccountInfoRepositoryImpl
import com.hs.kmp.biz.trade.assets.data.repository.AssetRepositoryImpl
import com.hs.kmp.biz.trade.assets.data.repository.PositionQuoteRepositoryImpl
import com.hs.kmp.biz.trade.assets.data.repository.UnifiedPowerStatusRepository
import com.hs.kmp.biz.trade.assets.domain.usecase.stock.StockAccountDataUseCase
import com.hs.kmp.biz.trade.assets.domain.usecase.stock.StockMarginDataUseCase
import com.hs.kmp.biz.trade.assets.domain.usecase.stock.StockPositionDisplayUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import com.github.kittinunf.result.getOrNull
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.biz.trade.assets.domain.model.stock.MarginData
import com.hs.kmp.biz.trade.assets.domain.model.stock.StockPosition
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

fun createStockAccountHomeLogic(
    exchangeType: String,
    pageTag: Int,
    viewModelScope: CoroutineScope? = null
): StockAccountHomeLogic {
    // With no scope from the caller, a new scope on the Main dispatcher is created and becomes the
    // parent of every polling job.
    val scope = viewModelScope ?: CoroutineScope(Dispatchers.Main)
    // assetRepository is shared by the account-data and margin use cases, and
    // unifiedPowerStatusRepository by the account-data and position-display use cases, so each
    // pair works on the same instance.
    val assetRepository = AssetRepositoryImpl()
    val positionQuoteRepository = PositionQuoteRepositoryImpl()
    val accountInfoRepository = AccountInfoRepositoryImpl()
    val unifiedPowerStatusRepository = UnifiedPowerStatusRepository()
    return StockAccountHomeLogic(
        exchangeType = exchangeType,
        viewModelScope = scope,
        pageTag = pageTag,
        stockAccountDataUseCase = StockAccountDataUseCase(
            exchangeType = exchangeType,
            assetRepository = assetRepository,
            accountInfoRepository = accountInfoRepository,
            positionQuoteRepository = positionQuoteRepository,
            cacheAndPrefRepository = unifiedPowerStatusRepository
        ),
        stockMarginDataUseCase = StockMarginDataUseCase(
            repository = assetRepository
        ),
        stockPositionDisplayUseCase = StockPositionDisplayUseCase(
            cacheAndPrefRepository = unifiedPowerStatusRepository
        )
    )
}

/**
 * 股票账户页 - 业务逻辑编排
 *
 * 管理定时刷新（3秒轮询）
 */
class StockAccountHomeLogic(
    private val exchangeType: String,
    private val pageTag: Int,
    private val viewModelScope: CoroutineScope,
    private val stockAccountDataUseCase: StockAccountDataUseCase,
    private val stockMarginDataUseCase: StockMarginDataUseCase,
    private val stockPositionDisplayUseCase: StockPositionDisplayUseCase,
) {

    companion object {
        /**
         * A pageTag equal to TAG makes each poll load place-order page data; any other value loads
         * account home page data.
         */
        private const val TAG = 1
        private const val TIMER_INTERVAL_MS = 3_000L
    }

    // region 内部状态

    private var timerJob: Job? = null

    private var isAssetsLoaded: Boolean = false

    // endregion

    // region UI 状态流

    private val _assetUiFlow = MutableStateFlow(StockAssetUiModel())
    val assetUiFlow: StateFlow<StockAssetUiModel> = _assetUiFlow.asStateFlow()

    private val _positionUiFlow = MutableStateFlow<List<StockPositionUiModel>>(emptyList())
    val positionUiFlow: StateFlow<List<StockPositionUiModel>> = _positionUiFlow.asStateFlow()

    /**
     * With one replayed value, one extra slot and DROP_OLDEST, emit never suspends and a new
     * collector sees the latest state at once: true after success, false after a failure while
     * positions are shown, null after a failure with no positions.
     */
    private val _requestState = MutableSharedFlow<Boolean?>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val requestState: SharedFlow<Boolean?> = _requestState.asSharedFlow()

    /**
     * Replaced with the display use case's result each time a poll returns positions; it keeps its
     * previous value when a poll has none.
     */
    private var _showPositionQuantity: String = ""
    val showPositionQuantity: String get() = _showPositionQuantity

    // endregion

    // region 保证金数据

    private suspend fun updateMarginData(positions: List<StockPosition>) {
        // On failure the list is left unchanged; on success the update is applied to whatever list
        // the flow holds at that moment.
        val marginResult = stockMarginDataUseCase.getMarginData(positions)
        if (marginResult.isSuccess()) {
            val marginList = marginResult.get()
            _positionUiFlow.update { currentList -> updateMarginDataForList(currentList, marginList) }
        }
    }

    private fun updateMarginDataForList(
        positions: List<StockPositionUiModel>,
        marginList: List<MarginData>,
    ): List<StockPositionUiModel> {
        // Each row takes supportFlag from the first margin entry with the same stockCode; related
        // positions are updated recursively only under a matched row, and unmatched rows come back
        // unchanged with their relations.
        return positions.map { positionUi ->
            val match = marginList.find { it.stockCode == positionUi.stockCode }
            if (match != null) {
                positionUi.copy(
                    supportMarginFlag = match.supportFlag,
                    relationPositions = positionUi.relationPositions?.let { relations ->
                        updateMarginDataForList(relations, marginList)
                    },
                )
            } else {
                positionUi
            }
        }
    }

    // endregion

    // region 定时刷新逻辑

    private fun startAssetTimer(enableServiceDegrade: Boolean) {
        // The old job is cancelled at once and then joined inside the new coroutine, so the new
        // loop starts fetching only after the previous loop has finished.
        val previousJob = timerJob
        previousJob?.cancel()
        timerJob = viewModelScope.launch(Dispatchers.IO) {
            previousJob?.cancelAndJoin()
            // forceRefresh and tempEnableServiceDegrade apply only to the first pass, which always
            // fetches; requestQuoteSuccess records whether the last result reported quote success.
            var forceRefresh = true
            var tempEnableServiceDegrade = enableServiceDegrade
            var requestQuoteSuccess = false
            launch {
                while (isActive) {
                    if (forceRefresh || stockAccountDataUseCase.needsQuoteRefresh()) {
                        // Basic info is requested on the first pass and again after any result
                        // that did not report quote success; a failed result gives null from
                        // getOrNull, so it counts as no success.
                        val shouldRefreshQuote = forceRefresh || !requestQuoteSuccess
                        val result = when (pageTag) {
                            TAG -> stockAccountDataUseCase.getPlaceOrderPageData(
                                isNeedBasicInfo = shouldRefreshQuote,
                                forceRefresh = forceRefresh,
                            )

                            else -> stockAccountDataUseCase.getAccountHomePageData(
                                isNeedBasicInfo = shouldRefreshQuote,
                                forceRefresh = forceRefresh,
                                enableServiceDegrade = tempEnableServiceDegrade,
                            )
                        }
                        // These flags are reset before the result is checked, so a failed first
                        // request is not retried with force or service degrade.
                        forceRefresh = false
                        tempEnableServiceDegrade = false
                        requestQuoteSuccess = result.getOrNull()?.requestQuoteSuccess == true
                        if (result.isSuccess()) {
                            isAssetsLoaded = true
                            val pageData = result.get()
                            // 更新资产
                            pageData.asset?.let { asset ->
                                _assetUiFlow.value = _assetUiFlow.value.copyFromDomain(asset)
                            }
                            // 更新风控
                            pageData.riskControlData?.let { riskData ->
                                _assetUiFlow.value = _assetUiFlow.value.copyFromDomain(riskData)
                            }
                            // 更新持仓
                            pageData.positions?.let { positions ->
                                async { updateMarginData(positions) }

                                // The margin task started just above runs alongside this code and
                                // is not awaited, while this path sets the quantity text and
                                // replaces the list with rows built after related-position
                                // handling.
                                _showPositionQuantity = stockPositionDisplayUseCase.getShowQuantity(positions)
                                val relatedPositions = stockPositionDisplayUseCase.handlePositionRelation(positions)
                                _positionUiFlow.value = relatedPositions.map {
                                    // The first margin flag comes from isMarginSupported;
                                    // updateMarginData may later overwrite it with supportFlag
                                    // from the margin request.
                                    it.toUiModel { code -> stockMarginDataUseCase.isMarginSupported(code) }
                                }
                            }
                            _requestState.emit(true)
                        } else {
                            // A failure gives null when no rows are shown and false when rows
                            // exist.
                            _requestState.emit(if (_positionUiFlow.value.isEmpty()) null else false)
                        }
                    }
                    // The delay sits outside the fetch condition, so a tick where
                    // needsQuoteRefresh returns false still waits three seconds before checking
                    // again.
                    delay(TIMER_INTERVAL_MS)
                }
            }
        }
    }

    // endregion

    // region 公开方法

    fun refresh(enableServiceDegrade: Boolean = false) {
        // Every call restarts polling with a forced first pass, and enableServiceDegrade affects
        // only that first request.
        startAssetTimer(enableServiceDegrade)
    }

    fun cancelAssetTimer() {
        // Cancelling the timer job also cancels its inner loop and any pending margin task,
        // because they are its children; refresh starts polling again.
        timerJob?.cancel()
    }

    // endregion
}
